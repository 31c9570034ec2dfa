/*
 * Maps a "schleifer" element through JAXB to ten optional String attributes covering position
 * offsets, font settings, color and placement, with no text or child elements. JAXB accesses the
 * fields directly, so the getter and setter pairs serve only application code and add no checks.
 * Values are kept verbatim: default-x="12.5" stays the string "12.5", and an absent attribute
 * leaves its field null.
 */
package eldevo;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The empty type name makes the XML type anonymous, bound only to the root element name below.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "schleifer")
public class Schleifer implements Serializable
{
    /**
     * Explicit names map the hyphenated attributes. default-x, default-y, relative-x and
     * relative-y stay Strings, so any arithmetic on positions needs parsing by the caller.
     */
    @XmlAttribute(name = "default-x")
    protected java.lang.String defaultX;
    @XmlAttribute(name = "default-y")
    protected java.lang.String defaultY;
    @XmlAttribute(name = "relative-x")
    protected java.lang.String relativeX;
    @XmlAttribute(name = "relative-y")
    protected java.lang.String relativeY;
    /**
     * The four font attributes also need explicit names, since their XML forms contain hyphens the
     * field names lack.
     */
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
    /**
     * placement is kept as given; this class does not restrict which values it may hold.
     */
    @XmlAttribute
    protected java.lang.String placement;

    /**
     * The getters return null when the matching attribute was absent on input and no setter has
     * run since.
     */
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

    public java.lang.String getPlacement()
    {
        return placement;
    }

    public void setPlacement(java.lang.String value)
    {
        this.placement = value;
    }
}
