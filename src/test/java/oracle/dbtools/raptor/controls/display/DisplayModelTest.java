package oracle.dbtools.raptor.controls.display;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * A display definition written to XML and read back, as a copy of a report or editor definition is
 * made.
 */
public class DisplayModelTest {
    @Test
    public void cloneKeepsTheDrillClass() {
        DisplayModel model = new DisplayModel();
        model.setName("Drill report");
        model.setDrillClass("oracle.example.DrillDown");
        assertEquals("oracle.example.DrillDown", model.clone().getDrillClass());
    }
}
