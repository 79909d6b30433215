package cn.evmerix.data.data.bean.test;

/**
 * One step of a bus route (RouteDetailActivity): its text and whether it is the start, a walk, a
 * bus or the end.
 */
public class RouteDetailBean {
    public enum Type {
        START, Walk, BUS, END
    }

    private String name;
    private Type type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }
}
