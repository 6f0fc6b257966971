// Stand-in for the graph library's G.geom.OrientedBox: a box with a location, a size and a rotation angle (radians).
package G.geom;

public class OrientedBox {
    private double x;
    private double y;
    private double width;
    private double height;
    private double angle;

    public OrientedBox(double x, double y, double width, double height, double angle) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.angle = angle;
    }

    public OrientedBox(OrientedBox other) {
        this(other.x, other.y, other.width, other.height, other.angle);
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }

    public double getAngle() {
        return angle;
    }

    public void setAngle(double angle) {
        this.angle = angle;
    }

    public void setLocation(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public void setSize(double width, double height) {
        this.width = width;
        this.height = height;
    }
}
