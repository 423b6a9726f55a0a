/*
 * Pairs an error id with its description as a plain mutable bean.
 */
package mx.com.telvinix.pragaintegration.beans;

public class PragaError {

    private String id, description;

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        // Both fields print in quotes, and an unset field shows as null.
        return "PragaError{" +
            "id='" + id + '\'' +
            ", description='" + description + '\'' +
            '}';
    }
}
