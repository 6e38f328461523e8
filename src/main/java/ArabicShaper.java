/*
 * Converts Arabic-script text into Unicode positional presentation forms and reorders it for
 * left-to-right display. shape picks each letter's form from shapeTable according to whether its
 * neighbours join. It then hands the result to reverseRuns and replaceAll, reorders Latin/digit
 * runs and words with split, and finishes with fixPunctuation and a last reverseText. Every helper
 * works on static buffers that it clears and refills, so calls must not run at the same time on
 * different threads.
 */
import java.util.Vector;

public final class ArabicShaper
{
    /**
     * Each entry pairs one base letter with its four positional forms. shape searches it linearly,
     * so a letter that passes shape's range test but has no entry here is copied unchanged.
     */
    private static ArabicForm[] shapeTable;
    /**
     * runBuffer and outputBuffer are used only by reverseRuns, which clears both before each use.
     */
    private static StringBuffer runBuffer;
    private static StringBuffer outputBuffer;
    /**
     * Shared by reverseText, shape and fixPunctuation, and each of them clears it first. A result
     * must therefore be copied out with toString or insert before the next user runs:
     * fixPunctuation's result becomes a String before reverseText clears the buffer in the final
     * return.
     */
    private static final StringBuffer tempBuffer;
    /**
     * fixPunctuation tests exactly indexes 0 to 3 of this array, so it must keep four entries.
     */
    private static char[] punctuation;
    /**
     * This two-character sequence is matched in the text as reverseRuns leaves it and collapsed
     * into the single character lamAlefLigature; medialLamAlef becomes lamAlefFinalLigature in the
     * same way. Their first characters differ, so the two replacements cannot overlap.
     */
    private static final String lamAlef;
    private static final String medialLamAlef;
    private static final String lamAlefLigature;
    private static final String lamAlefFinalLigature;
    
    static 
    {
        ArabicShaper.shapeTable = new ArabicForm[] { new ArabicForm('\u0630', '\ufeac', '\ufeab', '\ufeac', '\ufeab'), new ArabicForm('\u062f', '\ufeaa', '\ufea9', '\ufeaa', '\ufea9'), new ArabicForm('\u062c', '\ufe9e', '\ufe9f', '\ufea0', '\ufe9d'), new ArabicForm('\u062d', '\ufea2', '\ufea3', '\ufea4', '\ufea1'), new ArabicForm('\u062e', '\ufea6', '\ufea7', '\ufea8', '\ufea5'), new ArabicForm('\u0647', '\ufeea', '\ufeeb', '\ufeec', '\ufee9'), new ArabicForm('\u0639', '\ufeca', '\ufecb', '\ufecc', '\ufec9'), new ArabicForm('\u063a', '\ufece', '\ufecf', '\ufed0', '\ufecd'), new ArabicForm('\u0641', '\ufed2', '\ufed3', '\ufed4', '\ufed1'), new ArabicForm('\u0642', '\ufed6', '\ufed7', '\ufed8', '\ufed5'), new ArabicForm('\u062b', '\ufe9a', '\ufe9b', '\ufe9c', '\ufe99'), new ArabicForm('\u0635', '\ufeba', '\ufebb', '\ufebc', '\ufeb9'), new ArabicForm('\u0636', '\ufebe', '\ufebf', '\ufec0', '\ufebd'), new ArabicForm('\u0637', '\ufec2', '\ufec3', '\ufec4', '\ufec1'), new ArabicForm('\u0643', '\ufeda', '\ufedb', '\ufedc', '\ufed9'), new ArabicForm('\u0645', '\ufee2', '\ufee3', '\ufee4', '\ufee1'), new ArabicForm('\u0646', '\ufee6', '\ufee7', '\ufee8', '\ufee5'), new ArabicForm('\u062a', '\ufe96', '\ufe97', '\ufe98', '\ufe95'), new ArabicForm('\u0627', '\ufe8e', '\ufe8d', '\ufe8e', '\ufe8d'), new ArabicForm('\u0644', '\ufede', '\ufedf', '\ufee0', '\ufedd'), new ArabicForm('\u0628', '\ufe90', '\ufe91', '\ufe92', '\ufe8f'), new ArabicForm('\u064a', '\ufef2', '\ufef3', '\ufef4', '\ufef1'), new ArabicForm('\u0633', '\ufeb2', '\ufeb3', '\ufeb4', '\ufeb1'), new ArabicForm('\u0634', '\ufeb6', '\ufeb7', '\ufeb8', '\ufeb5'), new ArabicForm('\u0638', '\ufec6', '\ufec7', '\ufec8', '\ufec5'), new ArabicForm('\u0632', '\ufeb0', '\ufeaf', '\ufeb0', '\ufeaf'), new ArabicForm('\u0648', '\ufeee', '\ufeed', '\ufeee', '\ufeed'), new ArabicForm('\u0629', '\ufe94', '\ufe93', '\ufe93', '\ufe93'), new ArabicForm('\u0649', '\ufef0', '\ufeef', '\ufef0', '\ufeef'), new ArabicForm('\u0631', '\ufeae', '\ufead', '\ufeae', '\ufead'), new ArabicForm('\u0624', '\ufe86', '\ufe85', '\ufe86', '\ufe85'), new ArabicForm('\u0621', '\ufe80', '\ufe80', '\ufe80', '\ufe80'), new ArabicForm('\u0626', '\ufe8a', '\ufe8b', '\ufe8c', '\ufe89'), new ArabicForm('\u0623', '\ufe84', '\ufe83', '\ufe84', '\ufe83'), new ArabicForm('\u0622', '\ufe82', '\ufe81', '\ufe82', '\ufe81'), new ArabicForm('\u0625', '\ufe88', '\ufe87', '\ufe88', '\ufe87'), new ArabicForm('\u067e', '\ufb57', '\ufb58', '\ufb59', '\ufb56'), new ArabicForm('\u0686', '\ufb7b', '\ufb7c', '\ufb7d', '\ufb7a'), new ArabicForm('\u0698', '\ufb8b', '\ufb8a', '\ufb8b', '\ufb8a'), new ArabicForm('\u06a9', '\ufb8f', '\ufb90', '\ufb91', '\ufb8e'), new ArabicForm('\u06af', '\ufb93', '\ufb94', '\ufb95', '\ufb92'), new ArabicForm('\u06cc', '\ufbfd', '\ufef3', '\ufef4', '\ufbfc'), new ArabicForm('\u06c0', '\ufba5', '\ufba4', '\ufba5', '\ufba4') };
        ArabicShaper.runBuffer = new StringBuffer();
        ArabicShaper.outputBuffer = new StringBuffer();
        tempBuffer = new StringBuffer();
        ArabicShaper.punctuation = new char[] { '!', '.', ',', '?' };
        lamAlef = new StringBuffer().append(String.valueOf('\ufedf')).append(String.valueOf('\ufe8e')).toString();
        medialLamAlef = new StringBuffer().append(String.valueOf('\ufee0')).append(String.valueOf('\ufe8e')).toString();
        lamAlefLigature = String.valueOf('\ufefb');
        lamAlefFinalLigature = String.valueOf('\ufefc');
    }
    
    // Reverses the whole text, then restores the order inside each run of shaped characters.
    private static final String reverseRuns(String s) {
        try {
            // Both buffers are static and keep their contents between calls, so they are emptied
            // here.
            ArabicShaper.runBuffer.setLength(0);
            ArabicShaper.outputBuffer.setLength(0);
            ArabicShaper.outputBuffer.ensureCapacity(s.length());
            s = reverseText(s);
            final char[] charArray = s.toCharArray();
            int n = 0;
            while (n < s.length()) {
                if (charArray[n] >= '\u03e8') {
                    ArabicShaper.runBuffer.setLength(0);
                    // A '/' can extend a run that has already started but never starts one.
                    while (n < s.length() && (charArray[n] >= '\u03e8' || charArray[n] == '/')) {
                        ArabicShaper.runBuffer.append(charArray[n]);
                        ++n;
                    }
                    ArabicShaper.outputBuffer.append(ArabicShaper.runBuffer.reverse());
                }
                else {
                    ArabicShaper.outputBuffer.append(charArray[n]);
                    ++n;
                }
            }
            s = ArabicShaper.outputBuffer.toString();
        }
        catch (Exception ex) {}
        return s;
    }
    
    /**
     * Returns true only for the listed letters. shape calls it for both the following and the
     * preceding neighbour.
     */
    private static final boolean connectsToNext(final char c) {
        final char[] dualJoining = { '\u062c', '\u062d', '\u062e', '\u0647', '\u0639', '\u063a', '\u0641', '\u0642', '\u062b', '\u0635', '\u0636', '\u0637', '\u0643', '\u0645', '\u0646', '\u062a', '\u0644', '\u0628', '\u064a', '\u0633', '\u0634', '\u0638', '\u067e', '\u0686', '\u06a9', '\u06af', '\u06cc', '\u0626' };
        for (int i = 0; i < dualJoining.length; ++i) {
            if (c == dualJoining[i]) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Uses tempBuffer, so it overwrites whatever a caller left there.
     */
    private static final String reverseText(final String s) {
        ArabicShaper.tempBuffer.setLength(0);
        ArabicShaper.tempBuffer.append(s);
        return ArabicShaper.tempBuffer.reverse().toString();
    }
    
    public static final String shape(final String s) {
        // A null input gives an empty string instead of an exception.
        if (s == null) {
            return "";
        }
        final char[] charArray = s.toCharArray();
        final char[] shaped = new char[charArray.length];
        for (int i = 0; i < s.length(); ++i) {
            final char c = charArray[i];
            if (c < '\u0621' || c > '\u064a') {
                switch (c) {
                    case '\u067e':
                    case '\u0686':
                    case '\u0698':
                    case '\u06a9':
                    case '\u06af':
                    case '\u06cc':
                    case '\u06c0':
                        break;
                    default: {
                        shaped[i] = charArray[i];
                        continue;
                    }
                }
            }
            int j;
            // When the letter is not found, j ends equal to the table length, and the later else
            // branch then copies the character unchanged.
            for (j = 0; j < ArabicShaper.shapeTable.length && ArabicShaper.shapeTable[j].letter != charArray[i]; ++j) {}
            // whether the following character is a letter this one joins to
            boolean joinsNext;
            // The last character has nothing after it, so it never joins forward.
            if (i != s.length() - 1) {
                // joinsNext is true when the next character is any listed joining letter, whether
                // it is in the dual list of connectsToNext or in rightJoining.
                if (connectsToNext(charArray[i + 1])) {
                    joinsNext = true;
                }
                else {
                    final char next = charArray[i + 1];
                    // letters that join only to the preceding letter
                    final char[] rightJoining = { '\u0627', '\u0623', '\u0625', '\u0622', '\u062f', '\u0630', '\u0631', '\u0632', '\u0648', '\u0624', '\u0629', '\u0649', '\u0698', '\u06c0' };
                    joinsNext = false;
                    for (int k = 0; k < rightJoining.length; ++k) {
                        if (next == rightJoining[k]) {
                            joinsNext = true;
                            break;
                        }
                    }
                }
            }
            else {
                joinsNext = false;
            }
            // joinsPrevious uses only the dual list, so a rightJoining letter before this one
            // leaves this side unjoined.
            final boolean joinsPrevious = (i != 0) ? connectsToNext(charArray[i - 1]) : false;
            if (j < ArabicShaper.shapeTable.length) {
                // The four tests cover each combination once. For example, a table letter with a
                // connectsToNext letter before it and a rightJoining letter after it takes
                // medialForm.
                if (joinsPrevious && joinsNext) {
                    shaped[i] = ArabicShaper.shapeTable[j].medialForm;
                }
                if (joinsPrevious && !joinsNext) {
                    shaped[i] = ArabicShaper.shapeTable[j].finalForm;
                }
                if (!joinsPrevious && joinsNext) {
                    shaped[i] = ArabicShaper.shapeTable[j].initialForm;
                }
                if (!joinsPrevious && !joinsNext) {
                    shaped[i] = ArabicShaper.shapeTable[j].isolatedForm;
                }
            }
            else {
                shaped[i] = charArray[i];
            }
        }
        // Reversal and run restoration happen before the ligature replacements, so the sequences
        // are matched in the order reverseRuns produces.
        String text = reverseRuns(new String(shaped));
        text = replaceAll(text, String.valueOf('\u200c'), String.valueOf(' '));
        text = replaceAll(text, ArabicShaper.lamAlef, ArabicShaper.lamAlefLigature);
        text = replaceAll(text, ArabicShaper.medialLamAlef, ArabicShaper.lamAlefFinalLigature);
        String result;
        final StringBuffer sb = new StringBuffer();
        final StringBuffer run = new StringBuffer();
        // latinRun is 1 while the open run holds Latin letters or digits and 0 otherwise. Each
        // finished run is inserted at the front of sb, so the runs come out in reverse order.
        int latinRun = 0;
        final char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; ++i) {
            final char c = chars[i];
            // Because & binds tighter than |, this tests for a character from 'A' to 'z'
            // (including the symbols between 'Z' and 'a') or a digit. The latinRun check makes it
            // fire only on a switch into a Latin run.
            if ((c >= 'A' & c <= 'z' | Character.isDigit(c)) && latinRun != 1) {
                latinRun = 1;
                // When a non-Latin run closes, its words are reversed and each is followed by a
                // space, so "x y" becomes "y x ". If the text starts with a Latin character, the
                // empty run splits to one empty word and adds a single space, which ends up at the
                // end of sb.
                final String[] split = split(run.toString(), " ");
                ArabicShaper.tempBuffer.ensureCapacity(run.length());
                ArabicShaper.tempBuffer.setLength(0);
                int count = split.length;
                while (count-- != 0) {
                    ArabicShaper.tempBuffer.append(split[count]);
                    ArabicShaper.tempBuffer.append(" ");
                }
                sb.insert(0, ArabicShaper.tempBuffer);
                run.setLength(0);
                run.append(chars[i]);
            }
            else if (c >= '\u0621' && latinRun != 0) {
                latinRun = 0;
                sb.insert(0, run);
                run.setLength(0);
                run.append(chars[i]);
            }
            else {
                // Spaces, punctuation and other characters stay in whichever run is open.
                run.append(chars[i]);
            }
        }
        // The last run is flushed by the same rules as a switch.
        if (latinRun == 0) {
            final String[] split = split(run.toString(), " ");
            final StringBuffer reversedWords = new StringBuffer(run.length());
            int count = split.length;
            while (count-- != 0) {
                reversedWords.append(split[count]);
                reversedWords.append(" ");
            }
            result = sb.insert(0, reversedWords).toString();
        }
        else {
            result = sb.insert(0, run).toString();
        }
        // The reversed-word step usually leaves one trailing space, and fixPunctuation strips it
        // before the final full reversal.
        return reverseText(fixPunctuation(result));
    }
    
    /**
     * target must be non-empty because charAt(0) is read, and replacement must not contain target,
     * or the reset to 0 keeps finding it. After each replacement n is set to 0, so the scan starts
     * over.
     */
    private static String replaceAll(String text, final String target, final String replacement) {
        for (int n = 0; n < text.length(); ++n) {
            if (text.charAt(n) == target.charAt(0) && text.substring(n).startsWith(target)) {
                text = new StringBuffer().append(text.substring(0, n)).append(replacement).append(text.substring(n + target.length())).toString();
                n = 0;
            }
        }
        return text;
    }
    
    /**
     * Splits on the literal separator and always returns at least one element. For example, "a  b"
     * gives ["a", "", "b"], and "" gives [""].
     */
    private static String[] split(String text, final String separator) {
        final Vector vector = new Vector<String>();
        for (int n = text.indexOf(separator); n >= 0; text = text.substring(n + separator.length()), n = text.indexOf(separator)) {
            vector.addElement(text.substring(0, n));
        }
        vector.addElement(text);
        final String[] array = new String[vector.size()];
        vector.copyInto(array);
        return array;
    }
    
    /**
     * text must be non-empty, since substring(length - 1) throws on "". Only one trailing space is
     * removed.
     */
    private static String fixPunctuation(String text) {
        if (text.substring(text.length() - 1).equals(" ")) {
            text = text.substring(0, text.length() - 1);
        }
        String[] words = split(text, " ");
        // A lone ":" as the last word is swapped with the word before it.
        if (words.length > 1 && words[words.length - 1].equals(":")) {
            final String s = words[words.length - 1];
            words[words.length - 1] = words[words.length - 2];
            words[words.length - 2] = s;
        }
        ArabicShaper.tempBuffer.ensureCapacity(text.length());
        ArabicShaper.tempBuffer.setLength(0);
        for (int i = 0; i < words.length; ++i) {
            // For a word longer than one character that starts with punctuation, n counts every
            // punctuation character in the word, not only the leading ones, and the first n
            // characters move to the end. For example, "!?ab" has n = 2 and becomes "ab!?".
            if (!words[i].equals("") && words[i].length() > 1 && (words[i].charAt(0) == ArabicShaper.punctuation[0] || words[i].charAt(0) == ArabicShaper.punctuation[1] || words[i].charAt(0) == ArabicShaper.punctuation[2] || words[i].charAt(0) == ArabicShaper.punctuation[3])) {
                int n = 0;
                for (int j = 0; j < words[i].length(); ++j) {
                    if (words[i].charAt(j) == ArabicShaper.punctuation[0] || words[i].charAt(j) == ArabicShaper.punctuation[1] || words[i].charAt(j) == ArabicShaper.punctuation[2] || words[i].charAt(j) == ArabicShaper.punctuation[3]) {
                        ++n;
                    }
                }
                // A word made only of punctuation has n equal to its length, so it is appended
                // unchanged.
                if (words[i].length() > n) {
                    ArabicShaper.tempBuffer.append(words[i].substring(n));
                }
                ArabicShaper.tempBuffer.append(words[i].substring(0, n));
            }
            else {
                ArabicShaper.tempBuffer.append(words[i]);
            }
            // Words are joined by single spaces with no trailing space.
            if (i < words.length - 1) {
                ArabicShaper.tempBuffer.append(" ");
            }
        }
        return ArabicShaper.tempBuffer.toString();
    }
}
