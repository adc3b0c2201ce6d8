package com.selnorio.graphic.common.data;

/**
 *
 * The data required to create a grid graph connector node. A connector node
 * has a name and zero insets and is used to connect edges within a grid node.
 *
 * @see GridGraphNodeData
 */
public class GridGraphConnectorNodeData extends GridGraphNodeData {

    /**
     * Unlike the inherited labels, this name is set only through the constructors and
     * setConnectorName.
     */
    protected String connectorName;

    /**
     * Creates a GridGraphConnectorNodeData object with the given ID and
     * connectorName.
     *
     * @param ID
     *            ID of the connector node.
     * @param connectorName
     *            name of the connector.
     */
    public GridGraphConnectorNodeData(int ID, String connectorName) {
        super(ID);

        this.connectorName = connectorName;
        // Zero insets and selection insets leave no padding around the connector.
        this.insets = new InsetInfo(0, 0, 0, 0);
        this.selectionInsets = new InsetInfo(0, 0, 0, 0);
        // Every connector starts with this same fixed foreground color.
        this.foreground = new ColorInfo(107, 107, 107, 255);
    }

    /**
     * Creates a GridGraphConnectorNodeData object with the given ID,
     * connectorName and colors.
     *
     * @param ID
     *            ID of the connector node.
     * @param connectorName
     *            name of the connector.
     * @param bgColor
     *            corresponding background color coordinates for the connector.
     * @param fgColor
     *            corresponding foreground color coordinates for the connector.
     */
    public GridGraphConnectorNodeData(int ID, String connectorName,
            ColorInfo bgColor, ColorInfo fgColor) {
        super(ID);
        this.connectorName = connectorName;
        // The super calls go straight to the inherited setters, skipping the overrides below.
        super.setBackground(bgColor);
        super.setForeground(fgColor);
        this.insets = new InsetInfo(0, 0, 0, 0);
        this.selectionInsets = new InsetInfo(0, 0, 0, 0);
    }

    /**
     * Gets the background color of the connector.
     *
     * @return background color coordinates of the connector
     */
    public ColorInfo getBackground() {
        // These overrides read and write the inherited protected fields directly.
        return this.background;
    }

    /**
     * Sets the background color coordinates for the connector.
     */
    public void setBackground(ColorInfo background) {
        this.background = background;
    }

    /**
     * Gets the foreground color of the connector.
     *
     * @return foreground color coordinates of the connector
     */
    public ColorInfo getForeground() {
        return this.foreground;
    }

    /**
     * Sets the foreground color coordinates for the connector.
     */
    public void setForeground(ColorInfo foreground) {
        this.foreground = foreground;
    }

    /**
     * Gets the name of this connector.
     *
     * @return name of this connector
     */
    public String getConnectorName() {
        return connectorName;
    }

    /**
     * Sets the name of this connector.
     * 
     * @param connectorName
     *            name of this connector
     */
    public void setConnectorName(String connectorName) {
        this.connectorName = connectorName;
    }
}
