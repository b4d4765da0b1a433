/*
 * Persists XEditProgram objects as serialized files through SerializableUtil. It lists every
 * program found in the program directory sorted newest first, saves or reloads a single program at
 * its own path, and deletes programs together with their cover files.
 */
package com.ds.xedit.utils;

import com.ds.xedit.entity.XEditProgram;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class XEditProgramManager {
    public static ArrayList<XEditProgram> getPrograms() {
        ArrayList<XEditProgram> programs = new ArrayList<>();
        // getProgramDir also creates the folder. Objects that are not XEditProgram are skipped,
        // and a null result leaves the list empty.
        List<Object> objects = SerializableUtil.getObjects(XEditPathConstants.getProgramDir());
        if (objects != null) {
            for (Object object : objects) {
                if (object instanceof XEditProgram) {
                    programs.add((XEditProgram) object);
                }
            }
        }
        sort(programs);
        return programs;
    }

    public static boolean saveProgram(XEditProgram program) {
        // The target file is whatever program.getPath() returns, which is not necessarily inside
        // the program directory.
        return SerializableUtil.saveObject(program, program.getPath());
    }

    /**
     * Stops at the first failed delete and returns false. Files already deleted stay deleted. A
     * file that does not exist counts as success.
     */
    public static boolean deletePrograms(List<XEditProgram> programs) {
        for (XEditProgram program : programs) {
            File cover = new File(program.getCoverPath());
            if (cover.exists()) {
                if (!cover.delete()) {
                    return false;
                }
            }
            File f = new File(program.getPath());
            if (f.exists()) {
                if (!f.delete()) {
                    return false;
                }
            }
        }
        return true;
    }

    public static XEditProgram refreshProgram(XEditProgram program) {
        // If the file cannot be read as an XEditProgram, the caller's object is returned
        // unchanged.
        Object object = SerializableUtil.getObject(program.getPath());
        if (object instanceof XEditProgram) {
            return (XEditProgram) object;
        }
        return program;
    }

    // Newest first
    private static void sort(ArrayList<XEditProgram> programs) {
        Collections.sort(programs, new Comparator<XEditProgram>() {
            @Override
            public int compare(XEditProgram left, XEditProgram right) {
                int result = 0;
                try {
                    // Integer.compare(0, x) flips the sign of the date comparison. For example, if
                    // left is later, compareTo is positive, the result is -1, and left sorts
                    // first. If comparing dates throws, such as when a date is null, that pair is
                    // treated as equal.
                    result = Integer.compare(0, left.getDate().compareTo(right.getDate()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }
        });
    }

}
