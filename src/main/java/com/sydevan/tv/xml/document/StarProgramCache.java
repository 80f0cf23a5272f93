/*
 * Mutable static slots shared across the process: programs and starId.
 */
package com.sydevan.tv.xml.document;

import com.sydevan.tv.model.StarProgram;

import java.util.List;

public class StarProgramCache {
    public static List<StarProgram> starPrograms;
    public static int starId;
}
