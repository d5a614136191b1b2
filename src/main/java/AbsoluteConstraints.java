/**
 * The position and size of one component in an AbsoluteLayout. A width or height of -1 means the
 * component's own size.
 */
public class AbsoluteConstraints
{
    /**
     * Values are kept as given; for example (10, 20, -1, 7) asks for the preferred width and a
     * fixed height of 7.
     */
    public AbsoluteConstraints(int x, int y, int width, int height)
    {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
    
    public int getWidth()
    {
        return width;
    }
    
    public int getHeight()
    {
        return height;
    }
    
    /** AbsoluteLayout reads the position directly. */
    public int x;
    public int y;
    /**
     * Width and height are read only through the getters, unlike x and y.
     */
    private int width;
    private int height;
}
