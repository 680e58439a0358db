package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * Builds FormData step by step. The settings stay after applyTo, so the next control can reuse
 * them; reset clears them. Each applyTo gives the control its own FormData and attachments.
 */
public final class FormDataBuilder {
    private int spacing;
    private int width;
    private int height;
    private FormAttachment left;
    private FormAttachment right;
    private FormAttachment top;
    private FormAttachment bottom;

    @NotNull
    public static FormDataBuilder create() {
        return new FormDataBuilder();
    }

    private FormDataBuilder() {
        reset();
    }

    /**
     * Clears all attachments and sizes and sets the spacing back to 0.
     */
    @NotNull
    public FormDataBuilder reset() {
        spacing = 0;
        width = SWT.DEFAULT;
        height = SWT.DEFAULT;
        left = null;
        right = null;
        top = null;
        bottom = null;
        return this;
    }

    /**
     * The distance kept from the parent's edges and from neighbour controls by the attachments
     * set after this call.
     */
    @NotNull
    public FormDataBuilder spacing(int spacing) {
        this.spacing = spacing;
        return this;
    }

    @NotNull
    public FormDataBuilder width(int width) {
        this.width = width;
        return this;
    }

    @NotNull
    public FormDataBuilder height(int height) {
        this.height = height;
        return this;
    }

    @NotNull
    public FormDataBuilder leftToParent() {
        left = new FormAttachment(0, spacing);
        return this;
    }

    @NotNull
    public FormDataBuilder rightToParent() {
        right = new FormAttachment(100, -spacing);
        return this;
    }

    @NotNull
    public FormDataBuilder topToParent() {
        top = new FormAttachment(0, spacing);
        return this;
    }

    @NotNull
    public FormDataBuilder bottomToParent() {
        bottom = new FormAttachment(100, -spacing);
        return this;
    }

    @NotNull
    public FormDataBuilder left(int percent, int offset) {
        left = new FormAttachment(percent, offset);
        return this;
    }

    @NotNull
    public FormDataBuilder right(int percent, int offset) {
        right = new FormAttachment(percent, offset);
        return this;
    }

    @NotNull
    public FormDataBuilder top(int percent, int offset) {
        top = new FormAttachment(percent, offset);
        return this;
    }

    @NotNull
    public FormDataBuilder bottom(int percent, int offset) {
        bottom = new FormAttachment(percent, offset);
        return this;
    }

    /**
     * Attaches the left edge at numerator/denominator of the parent's width, moved by offset.
     */
    @NotNull
    public FormDataBuilder leftFraction(int numerator, int denominator, int offset) {
        left = new FormAttachment(numerator, denominator, offset);
        return this;
    }

    @NotNull
    public FormDataBuilder rightFraction(int numerator, int denominator, int offset) {
        right = new FormAttachment(numerator, denominator, offset);
        return this;
    }

    /**
     * Places the left edge right of the given control.
     */
    @NotNull
    public FormDataBuilder leftTo(@NotNull Control control) {
        left = new FormAttachment(control, spacing);
        return this;
    }

    /**
     * Places the right edge left of the given control.
     */
    @NotNull
    public FormDataBuilder rightTo(@NotNull Control control) {
        right = new FormAttachment(control, -spacing);
        return this;
    }

    @NotNull
    public FormDataBuilder applyTo(@NotNull Control control) {
        FormData data = new FormData();
        data.width = width;
        data.height = height;
        data.left = copy(left);
        data.right = copy(right);
        data.top = copy(top);
        data.bottom = copy(bottom);
        control.setLayoutData(data);
        return this;
    }

    private static FormAttachment copy(FormAttachment attachment) {
        if (attachment == null) {
            return null;
        }
        if (attachment.control != null) {
            return new FormAttachment(attachment.control, attachment.offset, attachment.alignment);
        }
        return new FormAttachment(attachment.numerator, attachment.denominator, attachment.offset);
    }
}
