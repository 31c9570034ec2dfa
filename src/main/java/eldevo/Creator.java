/*
 * Binds a creator element: its text body goes to content and its optional type attribute to type,
 * both kept as plain strings that JAXB reads and writes through the fields.
 */
package eldevo;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "content" })
@XmlRootElement(name = "creator")
public class Creator implements Serializable
{
    @XmlValue
    protected java.lang.String content;
    // Written as an attribute on the creator element rather than as a child; when the field is
    // null JAXB leaves the attribute out.
    @XmlAttribute
    protected java.lang.String type;

    public java.lang.String getContent()
    {
        return content;
    }

    public void setContent(java.lang.String value)
    {
        this.content = value;
    }

    public java.lang.String getType()
    {
        return type;
    }

    public void setType(java.lang.String value)
    {
        this.type = value;
    }
}
