package android.support.annotation;

/**
 * Stand-in for the support library's annotation naming a permission a method needs.
 */
public @interface RequiresPermission {
    /**
     * Only value here; the support library also has allOf, anyOf and conditional.
     */
    String value() default "";
}
