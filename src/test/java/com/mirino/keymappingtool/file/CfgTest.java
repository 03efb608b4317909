package com.mirino.keymappingtool.file;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CfgTest
{
    @Before
    public void clearFiles()
    {
        CfgFiles.clear();
    }

    /** UserFiles copy (with, then without ".cfg"), else InputMapper copy (same), else TEMPLATE.cfg. */
    @Test
    public void lookupOrderAndTheCopyInUserFiles() throws Exception
    {
        String[] sources = {
                CfgFiles.USER_CFG,
                Cfg.USER_FILES_DIRECTORY_PATH + CfgFiles.GAME,
                Cfg.INPUT_MAPPER_DIRECTORY_PATH + CfgFiles.GAME + ".cfg",
                Cfg.INPUT_MAPPER_DIRECTORY_PATH + CfgFiles.GAME,
                Cfg.TEMPLATE_PATH,
        };
        // Each row lays the sources from 'first' on; the first of them must win.
        for (int first = 0; first <= sources.length; first++)
        {
            CfgFiles.clear();
            for (int i = first; i < sources.length; i++)
            {
                CfgFiles.write(sources[i], "[Keys]\nsrc=Tap (" + i + "," + i + ")\n");
            }
            Cfg cfg = new Cfg(CfgFiles.GAME, null);
            String won = first < sources.length ? "Tap (" + first + "," + first + ")" : null;
            String got = cfg.getEditor().get("Keys") == null ? null : cfg.getEditor().get("Keys").get("src");
            assertEquals("first source " + first, won, got);
            // Only the reduced-name UserFiles file is read where it lies; the others end in UserFiles.
            assertEquals("copy for first source " + first, first != 1, new File(CfgFiles.USER_CFG).exists());
        }
        assertEquals("no template: only the appended [Strings]", "\r\n[Strings]\r\n", CfgFiles.read(CfgFiles.USER_CFG));

        // An empty UserFiles copy is dropped and the lookup goes on to the InputMapper copy.
        CfgFiles.clear();
        CfgFiles.write(CfgFiles.USER_CFG, "");
        CfgFiles.write(sources[2], "[Keys]\nsrc=Tap (2,2)\n");
        assertEquals("Tap (2,2)", new Cfg(CfgFiles.GAME, null).getEditor().get("Keys").get("src"));

        // A missing UserFiles folder is made for the copy.
        CfgFiles.clear();
        new File(Cfg.USER_FILES_DIRECTORY_PATH).delete();
        CfgFiles.write(Cfg.TEMPLATE_PATH, "[Keys]\nsrc=Tap (4,4)\n");
        assertEquals("Tap (4,4)", new Cfg(CfgFiles.GAME, null).getEditor().get("Keys").get("src"));
    }

    @Test
    public void copyIntoUserFilesIsCorrected() throws Exception
    {
        String[][] cases = {
                // input mapper file, UserFiles copy, shooting mode
                {"# ENABLE_SHOOTING_MODE\n[keys]\nSpace=Tap (10,20)\nQ=[?]\n[guidance]\nSpace=SFire\n",
                        "# ENABLE_SHOOTING_MODE\r\n\r\n[Keys]\r\nSpace=Tap (10,20)\r\n\r\n[Guidance]\r\nSpace=SFire\r\n"
                                + "\r\n[Strings]\r\n",
                        "true"},
                {"[keys]\nSpace=Tap\n[strings]\nSFire=Fire\n",
                        "\r\n[Keys]\r\nSpace=Tap\r\n\r\n[Strings]\r\nSFire=Fire\r\n\r\n",
                        "false"},
        };
        for (String[] c : cases)
        {
            CfgFiles.clear();
            CfgFiles.write(Cfg.INPUT_MAPPER_DIRECTORY_PATH + CfgFiles.GAME + ".cfg", c[0]);
            Cfg cfg = new Cfg(CfgFiles.GAME, null);
            assertEquals(c[0], c[1], CfgFiles.read(CfgFiles.USER_CFG));
            assertEquals(c[0], Boolean.parseBoolean(c[2]), cfg.isShootingModeEnabled());
        }
    }
}
