package com.elvenor.sagadoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class StartTest extends GameTestBase {

    @Test
    public void startShowsTheBoard() {
        MainActivity game = start();
        assertNotNull(game.findViewById(R.id.mainLayout));
        assertEquals(1, MainActivity.intLevelCount);
    }
}
