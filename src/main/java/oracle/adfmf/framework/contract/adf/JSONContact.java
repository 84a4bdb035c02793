/*
 * Holds a contact's id, names, note and four arrays of ContactField, each behind a plain getter
 * and setter.
 */
package oracle.adfmf.framework.contract.adf;

import oracle.adf.model.datacontrols.device.ContactField;

/**
 * A contact in the form the container sends it: built from the container's contact JSON by
 * JSONBeanSerializationHelper.fromJSON and turned into a Contact.
 */
public class JSONContact {
    /**
     * Kept as given; nothing here checks that the id is present or unique.
     */
    private String id;
    private String displayName;
    private String nickname;
    private String note;
    /**
     * The arrays are held by reference: a setter stores the caller's array and the getter returns
     * that same array, so an element changed through either is seen by both. Each stays null until
     * set, and null is distinct from an empty array.
     */
    private ContactField[] phoneNumbers;
    private ContactField[] emails;
    private ContactField[] ims;
    private ContactField[] urls;

    /**
     * Builds an empty contact for the setters to fill, so any field may still be null afterwards.
     */
    public JSONContact() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public ContactField[] getPhoneNumbers() {
        return phoneNumbers;
    }

    public void setPhoneNumbers(ContactField[] phoneNumbers) {
        this.phoneNumbers = phoneNumbers;
    }

    public ContactField[] getEmails() {
        return emails;
    }

    public void setEmails(ContactField[] emails) {
        this.emails = emails;
    }

    public ContactField[] getIms() {
        return ims;
    }

    public void setIms(ContactField[] ims) {
        this.ims = ims;
    }

    public ContactField[] getUrls() {
        return urls;
    }

    public void setUrls(ContactField[] urls) {
        this.urls = urls;
    }
}
