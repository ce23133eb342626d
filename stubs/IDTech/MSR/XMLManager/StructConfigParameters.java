// Stand-in for the IDTech UniMag SDK (IDTech.MSR), which no registry serves: the audio profile a reader
// connects with. The app only stores it (Gson, Parcel) and hands it back to connectWithProfile.
package IDTech.MSR.XMLManager;

import java.io.Serializable;

public class StructConfigParameters implements Serializable {
    private String model;

    public StructConfigParameters() {
    }

    public StructConfigParameters(String model) {
        this.model = model;
    }

    public String getModel() {
        return model;
    }
}
