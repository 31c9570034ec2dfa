/*
 * Binds an element with no content and one type attribute, reached by field access.
 */
package eldevo;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * An attribute-only element: type is "start" or "stop".
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "tie")
public class Tie implements Serializable
{
    /**
     * Held as free text; nothing here checks its value, so any string that is read is kept and
     * written back.
     */
    @XmlAttribute(required = true)
    protected java.lang.String type;

    public java.lang.String getType()
    {
        return type;
    }

    public void setType(java.lang.String value)
    {
        this.type = value;
    }
}
