/*
 * Binds a "rehearsal" XML element through JAXB. The element's text goes into content, and each of
 * fifteen optional attributes goes into its own String field. The getters and setters only read
 * and assign those fields. Because access is FIELD, JAXB reads and writes the fields directly and
 * never calls the accessors, so logic added to a setter is skipped during unmarshalling. Attribute
 * values are stored exactly as written, with no parsing of numbers and no checking of allowed
 * words.
 */
package eldevo;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * Field access plus the empty type name make this an anonymous XML type tied only to the root
 * element name. propOrder lists only content because the text value is the sole property that is
 * not an attribute.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "content" })
@XmlRootElement(name = "rehearsal")
public class Rehearsal implements Serializable
{
    // @XmlValue maps the element's character data here. A class with an @XmlValue property may
    // carry attributes but no child elements, so adding an @XmlElement field would make JAXB
    // reject the class when the context is built.
    @XmlValue
    protected java.lang.String content;
    // Each @XmlAttribute field stays null when its attribute is absent on input, and a null field
    // is not written out.
    @XmlAttribute
    protected java.lang.String enclosure;
    @XmlAttribute
    protected java.lang.String dir;
    @XmlAttribute
    protected java.lang.String rotation;
    // Hyphenated XML names are given explicitly because JAXB would otherwise use the Java field
    // name, writing defaultX instead of default-x.
    @XmlAttribute(name = "default-x")
    protected java.lang.String defaultX;
    @XmlAttribute(name = "default-y")
    protected java.lang.String defaultY;
    @XmlAttribute(name = "relative-x")
    protected java.lang.String relativeX;
    @XmlAttribute(name = "relative-y")
    protected java.lang.String relativeY;
    @XmlAttribute(name = "font-family")
    protected java.lang.String fontFamily;
    @XmlAttribute(name = "font-size")
    protected java.lang.String fontSize;
    @XmlAttribute(name = "font-style")
    protected java.lang.String fontStyle;
    @XmlAttribute(name = "font-weight")
    protected java.lang.String fontWeight;
    @XmlAttribute
    protected java.lang.String color;
    // lineThrough, overline and underline keep the raw attribute text; nothing here turns them
    // into numbers or booleans.
    @XmlAttribute(name = "line-through")
    protected java.lang.String lineThrough;
    @XmlAttribute
    protected java.lang.String overline;
    @XmlAttribute
    protected java.lang.String underline;

    // Returns whatever text JAXB placed in the field, or whatever setContent last stored.
    public java.lang.String getContent()
    {
        return content;
    }

    public void setContent(java.lang.String value)
    {
        this.content = value;
    }

    public java.lang.String getEnclosure()
    {
        return enclosure;
    }

    public void setEnclosure(java.lang.String value)
    {
        this.enclosure = value;
    }

    public java.lang.String getDir()
    {
        return dir;
    }

    public void setDir(java.lang.String value)
    {
        this.dir = value;
    }

    public java.lang.String getRotation()
    {
        return rotation;
    }

    public void setRotation(java.lang.String value)
    {
        this.rotation = value;
    }

    public java.lang.String getDefaultX()
    {
        return defaultX;
    }

    public void setDefaultX(java.lang.String value)
    {
        this.defaultX = value;
    }

    public java.lang.String getDefaultY()
    {
        return defaultY;
    }

    public void setDefaultY(java.lang.String value)
    {
        this.defaultY = value;
    }

    public java.lang.String getRelativeX()
    {
        return relativeX;
    }

    public void setRelativeX(java.lang.String value)
    {
        this.relativeX = value;
    }

    public java.lang.String getRelativeY()
    {
        return relativeY;
    }

    public void setRelativeY(java.lang.String value)
    {
        this.relativeY = value;
    }

    public java.lang.String getFontFamily()
    {
        return fontFamily;
    }

    public void setFontFamily(java.lang.String value)
    {
        this.fontFamily = value;
    }

    public java.lang.String getFontSize()
    {
        return fontSize;
    }

    public void setFontSize(java.lang.String value)
    {
        this.fontSize = value;
    }

    public java.lang.String getFontStyle()
    {
        return fontStyle;
    }

    public void setFontStyle(java.lang.String value)
    {
        this.fontStyle = value;
    }

    public java.lang.String getFontWeight()
    {
        return fontWeight;
    }

    public void setFontWeight(java.lang.String value)
    {
        this.fontWeight = value;
    }

    public java.lang.String getColor()
    {
        return color;
    }

    public void setColor(java.lang.String value)
    {
        this.color = value;
    }

    public java.lang.String getLineThrough()
    {
        return lineThrough;
    }

    public void setLineThrough(java.lang.String value)
    {
        this.lineThrough = value;
    }

    public java.lang.String getOverline()
    {
        return overline;
    }

    public void setOverline(java.lang.String value)
    {
        this.overline = value;
    }

    public java.lang.String getUnderline()
    {
        return underline;
    }

    public void setUnderline(java.lang.String value)
    {
        this.underline = value;
    }
}
