/*
 * Binds a time element whose beats and beat-type children share one ordered list.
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
@XmlType(name = "", propOrder = { "beatsAndBeatType" })
@XmlRootElement(name = "time")
public class Time implements Serializable
{
    // A beats element followed by a beat-type element comes back as a Beats object, then a
    // BeatType object. The class of each entry tells which element it is, and the list is written
    // back in its own order.
    @XmlElements({
        @XmlElement(name = "beats", type = Beats.class),
        @XmlElement(name = "beat-type", type = BeatType.class)
    })
    protected List<Object> beatsAndBeatType;

    // Creates the list on the first call, so the getter never returns null and entries are added
    // to the returned list.
    public List<Object> getBeatsAndBeatType()
    {
        if (beatsAndBeatType == null) {
            beatsAndBeatType = new ArrayList<Object>();
        }
        return this.beatsAndBeatType;
    }
}
