/*
 * Models one measure: its note, attributes and barline children land in a single list that keeps
 * their mix and order, and its number is a required string attribute. Callers build a measure by
 * adding to the live list from getNoteOrBackupOrForward and setting the number.
 */
package eldevo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "noteOrBackupOrForward" })
@XmlRootElement(name = "measure")
public class Measure implements Serializable
{
    // A fixed id keeps Java serialization of a Measure compatible when the class changes.
    private static final long serialVersionUID = -4691608277394045277L;
    // The element name picks the class JAXB creates, so <note/><attributes/><note/> becomes [Note,
    // Attributes, Note] in that order; readers must test each item with instanceof.
    @XmlElements({
        @XmlElement(name = "note", type = Note.class),
        @XmlElement(name = "attributes", type = Attributes.class),
        @XmlElement(name = "barline", type = Barline.class)
    })
    protected List<Object> noteOrBackupOrForward;
    @XmlAttribute(required = true)
    protected java.lang.String number;

    public List<Object> getNoteOrBackupOrForward()
    {
        // Made on first call and kept, so the getter never returns null and items added to it are
        // marshalled with the measure.
        if (noteOrBackupOrForward == null) {
            noteOrBackupOrForward = new ArrayList<Object>();
        }
        return this.noteOrBackupOrForward;
    }

    public void setNumber(java.lang.String value)
    {
        this.number = value;
    }
}
