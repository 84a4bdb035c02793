/*
 * Holds the screen's pixel sizes, dpi, diagonal size and scale factor as plain properties, with no
 * rule linking one to another.
 */
package oracle.adfmf.framework.contract.adf;

/**
 * The "screen" part of the device hardware the container reports. Sizes are in pixels.
 */
public class DeviceScreen {
    /**
     * The numeric fields start at 0 until set, so a 0 can mean either that no value was set or
     * that 0 was set.
     */
    private int width;
    private int height;
    /**
     * Nothing ties the available sizes to width and height, so a setter accepts any value, even
     * one larger than the full size.
     */
    private int availableWidth;
    private int availableHeight;
    private int dpi;
    /**
     * Unlike the int fields, these are doubles, so fractional values are kept as given.
     */
    private double diagonalSize;
    private double scaleFactor;

    public DeviceScreen() {
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getAvailableWidth() {
        return availableWidth;
    }

    public void setAvailableWidth(int availableWidth) {
        this.availableWidth = availableWidth;
    }

    public int getAvailableHeight() {
        return availableHeight;
    }

    public void setAvailableHeight(int availableHeight) {
        this.availableHeight = availableHeight;
    }

    public int getDpi() {
        return dpi;
    }

    public void setDpi(int dpi) {
        this.dpi = dpi;
    }

    public double getDiagonalSize() {
        return diagonalSize;
    }

    public void setDiagonalSize(double diagonalSize) {
        this.diagonalSize = diagonalSize;
    }

    public double getScaleFactor() {
        return scaleFactor;
    }

    public void setScaleFactor(double scaleFactor) {
        this.scaleFactor = scaleFactor;
    }
}
