/*
 * Holds the children of a notations element in one list; of the kinds the field name mentions,
 * only tuplet is mapped, so unmarshalling yields only Tuplet items in it.
 */
package eldevo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "tiedOrSlurOrTuplet" })
@XmlRootElement(name = "notations")
public class Notations implements Serializable
{
    // The list keeps document order and is made lazily by its getter, which returns it live, so a
    // copy made with addAll gets its own list holding the same Tuplet objects.
    @XmlElements({
        @XmlElement(name = "tuplet", type = Tuplet.class)
    })
    protected List<Object> tiedOrSlurOrTuplet;

    public List<Object> getTiedOrSlurOrTuplet()
    {
        if (tiedOrSlurOrTuplet == null) {
            tiedOrSlurOrTuplet = new ArrayList<Object>();
        }
        return this.tiedOrSlurOrTuplet;
    }
}
