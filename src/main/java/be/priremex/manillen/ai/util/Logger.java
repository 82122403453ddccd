/*
 * Prints an AI's thought, prefixed by its bracketed name, only while the private flag
 * aiThinksOutLoud is true.
 */
package be.priremex.manillen.ai.util;

public class Logger {

    private static boolean aiThinksOutLoud = false;

    public static void thinkOutLoud(String nameOfTheAI, String whatTheAIIsThinkingAtTheMoment) {
        if (aiThinksOutLoud) {
            System.out.println("[" + nameOfTheAI + "] " + whatTheAIIsThinkingAtTheMoment);
        }
    }

}
