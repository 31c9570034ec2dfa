/*
 * Binds "scaling" through JAXB as two required child elements, millimeters and then tenths.
 * propOrder fixes that output order, and the accessors only read and assign the fields.
 */
package eldevo;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "millimeters", "tenths" })
@XmlRootElement(name = "scaling")
public class Scaling implements Serializable
{
    // required = true is declarative only; the setters accept null, and no check here enforces
    // either element.
    @XmlElement(required = true)
    protected Millimeters millimeters;
    @XmlElement(required = true)
    protected Tenths tenths;

    public Millimeters getMillimeters()
    {
        return millimeters;
    }

    public void setMillimeters(Millimeters value)
    {
        this.millimeters = value;
    }

    public Tenths getTenths()
    {
        return tenths;
    }

    public void setTenths(Tenths value)
    {
        this.tenths = value;
    }
}
