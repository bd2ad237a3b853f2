/*
 * Type-level marker annotation that makes the compiler apply CreatedAtTransformation to the
 * annotated class.
 */
package meta

import java.lang.annotation.ElementType
import java.lang.annotation.Target

import org.codehaus.groovy.transform.GroovyASTTransformationClass

@Target([ElementType.TYPE])
@GroovyASTTransformationClass(classes = CreatedAtTransformation)
public @interface Indicator {}
