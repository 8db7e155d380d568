package cn.garlador.time.view;

/**
 * One arrival slot offered by SinglePicker, e.g. "08:00-10:00 (余5)". The picker shows its name.
 */
public class TimeValue {

    private String name;

    public TimeValue(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
