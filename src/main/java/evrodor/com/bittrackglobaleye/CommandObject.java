package evrodor.com.bittrackglobaleye;

/**
 * One spinner entry: the id sent to the server and the name shown. The closed spinner shows
 * toString(), so it gives the name.
 */
public class CommandObject {
    private String id;
    private String name;

    /**
     * Both values are kept as given; a null name makes toString return null in the closed spinner.
     */
    public CommandObject(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
