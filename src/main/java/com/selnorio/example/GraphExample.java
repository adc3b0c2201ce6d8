/*
 * Builds three sample charts and shows them side by side in one window: a network of three nodes
 * linked from a server, a process grid drawn by the grid graph layout, and a two-level tree. Each
 * create method fills a model or a tree node first and only then wraps it in its view component,
 * which main places into a one-row grid. The first two views sit in scroll panes; the tree view is
 * added as it is.
 */
package com.selnorio.example;

import com.selnorio.graphic.common.data.GraphEdgeData;
import com.selnorio.graphic.common.data.GridGraphNodeData;
import com.selnorio.graphic.gui.AtJGraph;
import com.selnorio.graphic.gui.AtJTreeGraph;
import com.selnorio.graphic.gui.layout.gridlayout.AtGridGraphLayout;
import com.selnorio.graphic.gui.model.AtJGraphModel;
import com.selnorio.graphic.gui.model.AtLinkObject;
import com.selnorio.graphic.gui.model.AtNodeObject;
import com.selnorio.graphic.gui.model.AtTreeNode;
import com.selnorio.graphic.gui.model.AtTreeNodeObject;
import com.selnorio.graphic.gui.model.GraphNodeViewObject;

import java.awt.GridLayout;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * A window with a network chart, a grid graph and a tree chart of the library.
 */
public class GraphExample {

    public static void main(String[] args) {
        // Swing components are built and shown on the event dispatch thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                JFrame frame = new JFrame("com.selnorio graph example");
                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                frame.getContentPane().setLayout(new GridLayout(1, 3));
                frame.getContentPane().add(new JScrollPane(createNetworkChart()));
                frame.getContentPane().add(new JScrollPane(createGridGraph()));
                frame.getContentPane().add(createTreeGraph());
                frame.setSize(1000, 450);
                frame.setVisible(true);
            }
        });
    }

    static AtJGraph createNetworkChart() {
        AtJGraphModel model = new AtJGraphModel();
        AtNodeObject server = new AtNodeObject("Server", "server", "10 users", null);
        AtNodeObject client = new AtNodeObject("Client", "client", "online", null);
        AtNodeObject printer = new AtNodeObject("Printer", "printer", "idle", null);
        // Each node gets a fixed location, putting the server above and between the client and the
        // printer.
        server.setLocation(110, 20);
        client.setLocation(20, 180);
        printer.setLocation(200, 180);
        model.addObject(server);
        model.addObject(client);
        model.addObject(printer);
        // Links are added after both of their end nodes.
        model.addObject(new AtLinkObject(server, client));
        model.addObject(new AtLinkObject(server, printer));
        return new AtJGraph(model);
    }

    static AtJGraph createGridGraph() {
        GridGraphNodeData root = new GridGraphNodeData(1, "Process", "Order process", null);
        // A 2 by 2 grid; the three children fill cells 0,0, 0,1 and 1,1, leaving 1,0 empty.
        root.addRows(2);
        root.addColumns(2);
        GridGraphNodeData order = new GridGraphNodeData(2, "Order", null);
        GridGraphNodeData check = new GridGraphNodeData(3, "Check", null);
        GridGraphNodeData ship = new GridGraphNodeData(4, "Ship", null);
        root.setValueAt(order, 0, 0);
        root.setValueAt(check, 0, 1);
        root.setValueAt(ship, 1, 1);
        // Edges run order to check and check to ship, each with a number distinct from the node
        // numbers.
        root.addEdge(new GraphEdgeData(10, order, check));
        root.addEdge(new GraphEdgeData(11, check, ship));
        root.setExpanded(true);

        AtJGraphModel model = new AtJGraphModel();
        // The model is given only the root's view object.
        model.addObject(new GraphNodeViewObject(root));
        AtJGraph graph = new AtJGraph(model);
        graph.setChartLayout(new AtGridGraphLayout());
        return graph;
    }

    static AtJTreeGraph createTreeGraph() {
        AtTreeNode root = treeNode("Company");
        AtTreeNode sales = treeNode("Sales");
        AtTreeNode research = treeNode("Research");
        root.add(sales);
        root.add(research);
        sales.add(treeNode("North"));
        sales.add(treeNode("South"));
        research.add(treeNode("Lab"));
        return new AtJTreeGraph(root);
    }

    /**
     * Every tree node passes its name as the first two arguments and the same fixed remaining
     * values.
     */
    private static AtTreeNode treeNode(String name) {
        return new AtTreeNode(new AtTreeNodeObject(name, name, null, null, true, 1, true, true));
    }
}
