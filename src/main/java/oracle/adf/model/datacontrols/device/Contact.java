/*
 * Holds one device contact as plain fields. It is filled either from a container's JSONContact or
 * through its setters. toJSON turns it back into the JSON the container takes, with each
 * ContactField array becoming an array of type/value objects through the static helper.
 */
package oracle.adf.model.datacontrols.device;

import oracle.adfmf.framework.contract.adf.JSONContact;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A device contact. Contacts read from the container are built from a JSONContact; toJSON gives
 * the JSON the container's contact functions take (fields left null are not sent).
 */
public class Contact
{
  private String id;
  private String displayName;
  private String nickname;
  private String note;
  private ContactField[] phoneNumbers;
  private ContactField[] emails;
  private ContactField[] ims;
  private ContactField[] urls;

  public Contact()
  {
  }

  /**
   * The jsonContact must not be null, since every field is read from it.
   */
  public Contact(JSONContact jsonContact)
  {
    id = jsonContact.getId();
    displayName = jsonContact.getDisplayName();
    nickname = jsonContact.getNickname();
    note = jsonContact.getNote();
    phoneNumbers = jsonContact.getPhoneNumbers();
    emails = jsonContact.getEmails();
    ims = jsonContact.getIms();
    urls = jsonContact.getUrls();
  }

  public String getId()
  {
    return id;
  }

  public void setId(String id)
  {
    this.id = id;
  }

  public String getDisplayName()
  {
    return displayName;
  }

  public void setDisplayName(String displayName)
  {
    this.displayName = displayName;
  }

  public String getNickname()
  {
    return nickname;
  }

  public void setNickname(String nickname)
  {
    this.nickname = nickname;
  }

  public String getNote()
  {
    return note;
  }

  public void setNote(String note)
  {
    this.note = note;
  }

  public ContactField[] getPhoneNumbers()
  {
    return phoneNumbers;
  }

  public void setPhoneNumbers(ContactField[] phoneNumbers)
  {
    this.phoneNumbers = phoneNumbers;
  }

  public ContactField[] getEmails()
  {
    return emails;
  }

  public void setEmails(ContactField[] emails)
  {
    this.emails = emails;
  }

  public ContactField[] getIms()
  {
    return ims;
  }

  public void setIms(ContactField[] ims)
  {
    this.ims = ims;
  }

  public ContactField[] getUrls()
  {
    return urls;
  }

  public void setUrls(ContactField[] urls)
  {
    this.urls = urls;
  }

  /**
   * @return a JSONObject with the non-null fields, each ContactField as {type, value}
   */
  public Object toJSON() throws Exception
  {
    JSONObject json = new JSONObject();
    json.put("id", id);
    json.put("displayName", displayName);
    json.put("nickname", nickname);
    json.put("note", note);
    json.put("phoneNumbers", toJSON(phoneNumbers));
    json.put("emails", toJSON(emails));
    json.put("ims", toJSON(ims));
    json.put("urls", toJSON(urls));
    return json;
  }

  /**
   * A null array gives null, so the caller's put leaves that key out. A null element still adds an
   * empty object, which keeps later entries at their positions. For example,
   * [("mobile","555-0100"), null] becomes [{"type":"mobile","value":"555-0100"},{}].
   */
  private static JSONArray toJSON(ContactField[] fields)
  {
    if (fields == null)
    {
      return null;
    }
    JSONArray array = new JSONArray();
    for (int i = 0; i < fields.length; i++)
    {
      JSONObject field = new JSONObject();
      // Within an element, a null type or value is left out by put, so that key is absent from its
      // object.
      if (fields[i] != null)
      {
        field.put("type", fields[i].getType());
        field.put("value", fields[i].getValue());
      }
      array.put(field);
    }
    return array;
  }

  /**
   * Only the id and display name are shown; the notes and the field arrays are left out.
   */
  public String toString()
  {
    return "Contact[id=" + id + ", displayName=" + displayName + "]";
  }
}
