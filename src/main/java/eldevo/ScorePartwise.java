/*
 * Binds the score-partwise root: its children are read and written in propOrder, from work to
 * part, and version is an attribute of the root. Both list fields start null, and their getters
 * create them empty on the first call, so credits and parts are added through the returned live
 * lists. The other fields have plain getters, some of them with no setter.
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

/**
 * The root of a partwise MusicXML score. TelvavoPart extends it and assigns the fields directly.
 * Work, defaults and credit are kept as the XML elements they were read from: nothing reads into
 * them.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "work", "movementNumber", "movementTitle", "identification", "defaults",
    "credit", "partList", "part" })
@XmlRootElement(name = "score-partwise")
public class ScorePartwise implements Serializable
{
    protected Object work;
    @XmlElement(name = "movement-number")
    protected java.lang.String movementNumber;
    @XmlElement(name = "movement-title")
    protected MovementTitle movementTitle;
    protected Identification identification;
    protected Object defaults;
    protected List<Object> credit;
    @XmlElement(name = "part-list")
    protected PartList partList;
    // Holds each part element in document order, and the parts are written back in this list's
    // order.
    protected List<Part> part;
    // Only a getter exists, so a version comes from a read file or from a subclass that assigns
    // the field.
    @XmlAttribute
    protected java.lang.String version;

    public Object getWork()
    {
        return work;
    }

    public java.lang.String getMovementNumber()
    {
        return movementNumber;
    }

    public MovementTitle getMovementTitle()
    {
        return movementTitle;
    }

    public void setMovementTitle(MovementTitle value)
    {
        this.movementTitle = value;
    }

    public Identification getIdentification()
    {
        return identification;
    }

    public void setIdentification(Identification value)
    {
        this.identification = value;
    }

    public Object getDefaults()
    {
        return defaults;
    }

    // Never returns null: an absent credit list becomes an empty one here.
    public List<Object> getCredit()
    {
        if (credit == null) {
            credit = new ArrayList<Object>();
        }
        return this.credit;
    }

    public PartList getPartList()
    {
        return partList;
    }

    public void setPartList(PartList value)
    {
        this.partList = value;
    }

    public List<Part> getPart()
    {
        if (part == null) {
            part = new ArrayList<Part>();
        }
        return this.part;
    }

    public java.lang.String getVersion()
    {
        return version;
    }
}
