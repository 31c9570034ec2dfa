/*
 * Binds a time-modification element by field access: actual-notes, normal-notes and normal-type
 * are written as children in that order. Each is optional: it is left null when absent on reading
 * and left out when null on writing.
 */
package eldevo;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "actualNotes", "normalNotes", "normalType" })
@XmlRootElement(name = "time-modification")
public class TimeModification implements Serializable
{
    @XmlElement(name = "actual-notes")
    protected ActualNotes actualNotes;
    @XmlElement(name = "normal-notes")
    protected NormalNotes normalNotes;
    @XmlElement(name = "normal-type")
    protected NormalType normalType;

    public ActualNotes getActualNotes()
    {
        return actualNotes;
    }

    public void setActualNotes(ActualNotes value)
    {
        this.actualNotes = value;
    }

    public NormalNotes getNormalNotes()
    {
        return normalNotes;
    }

    public void setNormalNotes(NormalNotes value)
    {
        this.normalNotes = value;
    }

    // Normal-type has a setter but no getter here, so it is set for output and read back only
    // through the field.
    public void setNormalType(NormalType value)
    {
        this.normalType = value;
    }
}
