package mx.com.telvinix.pragaintegration.beans;

/**
 * A Bluetooth card reader offered to the app: its name, its MAC address (used to connect) and
 * whether it is already bonded with the phone.
 */
public class PragaBondedDevices {

    private String name, address;
    private boolean bonded;

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public boolean isBonded() {
        return bonded;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBonded(boolean bonded) {
        this.bonded = bonded;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "PragaBondedDevices{" +
                "name='" + name + '\'' +
                ", address='" + address + '\'' +
                ", bonded=" + bonded +
                '}';
    }
}
