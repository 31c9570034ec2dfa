/*
 * Keeps the children of a part-list element in one ordered list; only score-part is mapped, so
 * unmarshalling yields ScorePart items and no other child kind is bound.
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
@XmlType(name = "", propOrder = { "partGroupOrScorePart" })
@XmlRootElement(name = "part-list")
public class PartList implements Serializable
{
    @XmlElements({
        @XmlElement(name = "score-part", type = ScorePart.class)
    })
    protected List<Object> partGroupOrScorePart;

    public List<Object> getPartGroupOrScorePart()
    {
        // Made on first call and kept, so the getter never returns null and callers add score
        // parts straight into it.
        if (partGroupOrScorePart == null) {
            partGroupOrScorePart = new ArrayList<Object>();
        }
        return this.partGroupOrScorePart;
    }
}
