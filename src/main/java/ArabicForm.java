// an Arabic letter and its four presentation forms
public final class ArabicForm
{
    final char letter, finalForm, initialForm, medialForm, isolatedForm;

    /**
     * Takes the forms in the order final, initial, medial, isolated, which is the field order, so
     * callers must pass them in that order or the forms get stored under the wrong names.
     */
    public ArabicForm(char letter, char finalForm, char initialForm, char medialForm, char isolatedForm)
    {
        this.letter       = letter;
        this.finalForm    = finalForm;
        this.initialForm  = initialForm;
        this.medialForm   = medialForm;
        this.isolatedForm = isolatedForm;
    }
}
