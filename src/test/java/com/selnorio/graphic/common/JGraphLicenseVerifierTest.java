/*
 * Builds each chart type (AtJGraph, AtPureTreeGraph, AtCrossRefTreeGraph, AtJTreeGraph) over a
 * one-node tree, then checks that the verifier's static check still returns true and that
 * LICENSED_TO reads N/A.
 */
package com.selnorio.graphic.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selnorio.graphic.gui.AtCrossRefTreeGraph;
import com.selnorio.graphic.gui.AtJGraph;
import com.selnorio.graphic.gui.AtJTreeGraph;
import com.selnorio.graphic.gui.AtPureTreeGraph;
import com.selnorio.graphic.gui.model.AtTreeGraphModel;
import com.selnorio.graphic.gui.model.AtTreeNode;
import com.selnorio.graphic.gui.model.AtTreeNodeObject;

import org.junit.Test;

public class JGraphLicenseVerifierTest {

    @Test
    public void chartsAreBuiltBehindTheCheckWhichPassesWithoutALicenceFile() {
        // This precondition keeps the test meaningful: with a licence resource on the test
        // classpath, the N/A check would no longer exercise the unlicensed path.
        assertNull(getClass().getResource("/smartjgraph.license"));
        AtTreeNode root = new AtTreeNode(new AtTreeNodeObject("r", "r", null, null, true, 1, true, true));
        new AtJGraph();
        new AtPureTreeGraph(new AtTreeGraphModel(root));
        new AtCrossRefTreeGraph(new AtTreeGraphModel(root));
        new AtJTreeGraph(root);
        assertTrue(JGraphLicenseVerifier.checkSecurity());
        assertEquals("N/A", JGraphLicenseVerifier.LICENSED_TO);
    }
}
