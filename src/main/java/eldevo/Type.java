/*
 * Binds the type element, whose character data is held whole in the content field through
 * @XmlValue; the string is kept as read, with no check of which values it takes.
 */
package eldevo;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "content" })
@XmlRootElement(name = "type")
public class Type implements Serializable
{
    @XmlValue
    protected java.lang.String content;

    public java.lang.String getContent()
    {
        return content;
    }

    public void setContent(java.lang.String value)
    {
        this.content = value;
    }
}
