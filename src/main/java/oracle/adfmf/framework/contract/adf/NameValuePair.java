package oracle.adfmf.framework.contract.adf;

/**
 * A name and its value, sent to the container as {"name": ..., "value": ...} (for example one
 * preference to store).
 */
public class NameValuePair {
    private String name;
    private Object value;

    public NameValuePair() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
