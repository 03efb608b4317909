package com.mirino.keymappingtool.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The app player's files where Cfg reads them. Cfg's paths are resolved once, under the external
 * storage of the first test that loads it, so each test clears and recreates the folders.
 */
final class CfgFiles
{
    static final String GAME = "com.example.game";
    static final String USER_CFG = Cfg.USER_FILES_DIRECTORY_PATH + GAME + ".cfg";

    private CfgFiles()
    {
    }

    static void clear()
    {
        delete(new File(Cfg.INPUT_MAPPER_DIRECTORY_PATH));
        new File(Cfg.USER_FILES_DIRECTORY_PATH).mkdirs();
    }

    static void write(String path, String text) throws IOException
    {
        Files.write(new File(path).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    static String read(String path) throws IOException
    {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    private static void delete(File f)
    {
        File[] children = f.listFiles();
        if (children != null)
        {
            for (File c : children)
            {
                delete(c);
            }
        }
        f.delete();
    }
}
