/*
 * Reads the type attribute of an ending element; with only a getter, the value comes from JAXB
 * unmarshalling and cannot be set from code.
 */
package eldevo;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The ending of a repeat: type is "start", "stop" or "discontinue".
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "ending")
public class Ending implements Serializable
{
    /**
     * Returned as the raw attribute string; no code here limits it to the three values named
     * above.
     */
    @XmlAttribute(required = true)
    protected java.lang.String type;

    public java.lang.String getType()
    {
        return type;
    }
}
