package unnamed;

import java.util.ArrayList;
import java.util.List;

class Route implements java.util.function.Predicate<geometry.Point32> {

    private static final String logTag;

    static {
        char key[] = "".toCharArray();
        int idx = 0;
        int check;
        do {
            switch (idx % 7) {
                case 0:
                    check = 98;
                    break;
                case 1:
                    check = 82;
                    break;
                case 2:
                    check = 89;
                    break;
                case 3:
                    check = 86;
                    break;
                case 4:
                    check = 101;
                    break;
                case 5:
                    check = 62;
                    break;
                default:
                    check = 114;
                    break;
            }
            key[idx] = (char) (key[idx] ^ (16 ^ check));
            idx += 1;
        } while (idx < key.length);
        logTag = new String(key).intern();
    }

    final geometry.Color4[] points;
    int level;
    String title;
    String subtitle;
    String label;
    String note;
    String detail;

    Route() {
        points = new geometry.Color4[4];
        level = Integer.MIN_VALUE;
        
        title = null;
        subtitle = null;
        label = null;
        note = null;
        detail = null;

        for (int index = 0; index < points.length; index++) {
            points[index] = new geometry.Color4();
            points[index].x = Integer.MIN_VALUE;
            points[index].y = Integer.MIN_VALUE;
        }
    }

    public geometry.Color4 getPoint(int index) {
        return points[index];
    }

    public int getX(int index) {
        return getPoint(index).x;
    }

    public int getY(int index) {
        return getPoint(index).y;
    }

    public void setX(int index, String x) {
        getPoint(index).x = NumberParser.parse(x, Integer.MIN_VALUE);
    }

    public void setY(int index, String y) {
        getPoint(index).y = NumberParser.parse(y, Integer.MIN_VALUE);
    }



    public int getLevel() {
        return this.level;
    }

    public void setLevel(String level) {
        this.level = NumberParser.parse(level, Integer.MIN_VALUE);
    }



    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = "".equals(title)
                ? null
                : title;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = "".equals(subtitle)
                ? null
                : subtitle;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = "".equals(label)
                ? null
                : label;
    }

    public String getNote() {
        return this.note;
    }

    public void setNote(String note) {
        this.note = "".equals(note)
                ? null
                : note;
    }

    public String getDetail() {
        return this.detail;
    }

    public void setDetail(String detail) {
        this.detail = "".equals(detail)
                ? null
                : detail;
    }

    public String getDisplayName() {
        return this.getLabel() != null
                ? this.getLabel()
                : this.getNote();
    }

    /**
     * Create route path for this set of control points.
     *
     * @param shift whether or not to shift the points by the model's angle
     * @param model base for shift calculation
     * @param mapSize map size used for the shift
     * @return the route path
     */
    public RoutePath rotate(boolean shift, Document2 model, int mapSize) {
        List<geometry.Color4> points = new ArrayList<>(this.points.length);
        /*
         * copy control points
         */
        for (geometry.Color4 t : this.points) {
            points.add(new geometry.Color4(t));
        }
        /*
         * shift control points if wished
         */
        if (shift) {
            /*
             * convert model angle into map shift
             */
            
            int deltaPosition = (int) ((double)mapSize * (180.0 + 180.0 * (model.getAngle() / Math.PI)) / 360.0);
            if (deltaPosition < 0) {
                /*
                 * need to add this due to Java implementation of % operator that allows negative results
                 */
                deltaPosition += mapSize;
            }
            Log.logger.info(logTag, model.getName(), (double)deltaPosition / mapSize);
            for(int index=0; index<points.size(); index++) {
                points.get(index).x = (this.points[index].x + deltaPosition) % mapSize;
            }
        }
        /*
         * finally create route path
         */
        RoutePath path = new RoutePath();
        /*
         * pass the control points to the path
         */
        path.setPoints(points, mapSize, model);
        return path;
    }

    /*
     * The route as a shape (PathPlanner): a circle of a radius round a centre, in the frame of its settings.
     * Its name is its label; its four control points lie on the circle.
     */
    private geometry.Point32 center = new geometry.Point32();
    private double radius;
    private ConnectionSettings settings;
    private boolean visible;
    private final java.util.Map<String, Object> properties = new java.util.HashMap<>();

    Route(Object parent, ConnectionSettings settings) {
        this();
        this.settings = settings;
    }

    public void setCenter(geometry.Point32 point, ConnectionSettings frame, boolean notify) {
        center = new geometry.Point32(point);
        settings = frame;
    }

    public void setRadius(double value, boolean notify) {
        radius = value;
    }

    public void setName(String name, boolean notify) {
        setLabel(name);
    }

    public String getName() {
        return getLabel();
    }

    public void setVisible(boolean value, boolean notify) {
        visible = value;
    }

    public void setProperty(String key, Object value, boolean notify) {
        properties.put(key, value);
    }

    /** Puts the four control points on the circle: east, north, west and south of the centre. */
    public void update() {
        for (int index = 0; index < points.length; index++) {
            double angle = index * Math.PI / 2;
            points[index].x = (int) Math.round(center.x + radius * Math.cos(angle));
            points[index].y = (int) Math.round(center.y + radius * Math.sin(angle));
        }
    }

    /** Whether a point lies within the circle (seen from above). */
    public boolean contains(geometry.Point32 point) {
        return Math.hypot(point.x - center.x, point.y - center.y) <= radius;
    }

    @Override
    public boolean test(geometry.Point32 point) {
        return contains(point);
    }

    /** The cost of the route: the summed distance of the locations (at most limit, 0 for all) to the circle. */
    public Cost evaluate(List<Location> locations, Object filter, boolean squared, int limit) {
        if (locations == null || locations.isEmpty()) {
            return null;
        }
        double sum = 0;
        int count = 0;
        for (Location location : locations) {
            geometry.Point32 p = location.getPosition();
            double off = Math.abs(Math.hypot(p.x - center.x, p.y - center.y) - radius);
            sum += squared ? off * off : off;
            if (limit > 0 && ++count >= limit) {
                break;
            }
        }
        return new Cost(sum);
    }

    /** Adds the route to an item, in a group (null for none). */
    public void addTo(ImportItem item, String group) {
        item.addChild(this, group);
    }

    /** The route's size: its radius. */
    public float getSize(boolean scaled) {
        return (float) radius;
    }
}
