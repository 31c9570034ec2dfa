/*
 * Binds the "repeat" element through JAXB as two String attributes, direction and times. JAXB
 * reads and writes these directly on the fields, and the accessors only get and set them.
 */
package eldevo;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "repeat")
public class Repeat implements Serializable
{
    /**
     * required = true marks direction as mandatory in the binding, but nothing in this class
     * checks that it is set.
     */
    @XmlAttribute(required = true)
    protected java.lang.String direction;
    /**
     * times stays a String, so any numeric meaning must be parsed by the caller.
     */
    @XmlAttribute
    protected java.lang.String times;

    public java.lang.String getDirection()
    {
        return direction;
    }

    public void setDirection(java.lang.String value)
    {
        this.direction = value;
    }

    public java.lang.String getTimes()
    {
        return times;
    }

    public void setTimes(java.lang.String value)
    {
        this.times = value;
    }
}
