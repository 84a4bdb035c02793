/*
 * Holds six strings that describe the device's software and model, each behind a plain getter and
 * setter with no checks or conversion.
 */
package oracle.adfmf.framework.contract.adf;

/**
 * The "device" part of the device properties the container reports: software and model
 * information. Read through DevicePropertiesProxy and the EL variable deviceScope.
 */
public class DeviceProperties {
    /**
     * All six fields stay null until their setters run; nothing here fills in a default.
     */
    private String name;
    private String platform;
    private String version;
    private String os;
    private String model;
    /**
     * Kept exactly as given; the value is not parsed or compared anywhere in this class.
     */
    private String phonegap;

    public DeviceProperties() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getPhonegap() {
        return phonegap;
    }

    public void setPhonegap(String phonegap) {
        this.phonegap = phonegap;
    }
}
