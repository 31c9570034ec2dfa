/*
 * Binds "slash" through JAXB with an optional slash-type element, followed by any number of
 * slash-dot elements. It also carries the required type attribute and the optional use-dots and
 * use-stems attributes. The slash-dot list is created lazily and returned live, with no setter, so
 * callers edit it in place.
 */
package eldevo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "slashType", "slashDot" })
@XmlRootElement(name = "slash")
public class Slash implements Serializable
{
    @XmlElement(name = "slash-type")
    protected SlashType slashType;
    // A null or empty list writes no slash-dot elements when marshalled.
    @XmlElement(name = "slash-dot")
    protected List<SlashDot> slashDot;
    // required = true is declarative; setType still accepts null.
    @XmlAttribute(required = true)
    protected java.lang.String type;
    @XmlAttribute(name = "use-dots")
    protected java.lang.String useDots;
    @XmlAttribute(name = "use-stems")
    protected java.lang.String useStems;

    public SlashType getSlashType()
    {
        return slashType;
    }

    public void setSlashType(SlashType value)
    {
        this.slashType = value;
    }

    // The first call replaces a null field with a new ArrayList, so later calls return the same
    // list instance.
    public List<SlashDot> getSlashDot()
    {
        if (slashDot == null) {
            slashDot = new ArrayList<SlashDot>();
        }
        return this.slashDot;
    }

    public java.lang.String getType()
    {
        return type;
    }

    public void setType(java.lang.String value)
    {
        this.type = value;
    }

    public java.lang.String getUseDots()
    {
        return useDots;
    }

    public void setUseDots(java.lang.String value)
    {
        this.useDots = value;
    }

    public java.lang.String getUseStems()
    {
        return useStems;
    }

    public void setUseStems(java.lang.String value)
    {
        this.useStems = value;
    }
}
