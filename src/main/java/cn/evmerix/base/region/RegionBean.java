package cn.evmerix.base.region;

/**
 * A row of the region database: its id (i), its parent's id (p, 0 for a province) and its name (n).
 */
public class RegionBean {
    private int i;
    private int p;
    private String n;

    public int getI() {
        return i;
    }

    public void setI(int i) {
        this.i = i;
    }

    public int getP() {
        return p;
    }

    public void setP(int p) {
        this.p = p;
    }

    public String getN() {
        return n;
    }

    public void setN(String n) {
        this.n = n;
    }
}
