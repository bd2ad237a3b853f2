/*
 * Compile-time transformation that, during semantic analysis, adds an Allure @Step annotation to
 * each public method of a source unit's first class when that class carries @Indicator.
 */
package meta

import io.qameta.allure.Step
import org.codehaus.groovy.ast.ASTNode
import org.codehaus.groovy.ast.AnnotationNode
import org.codehaus.groovy.ast.ClassNode
import org.codehaus.groovy.ast.expr.ConstantExpression
import org.codehaus.groovy.control.CompilePhase
import org.codehaus.groovy.control.SourceUnit
import org.codehaus.groovy.transform.ASTTransformation
import org.codehaus.groovy.transform.GroovyASTTransformation

@GroovyASTTransformation(phase = CompilePhase.SEMANTIC_ANALYSIS)
public class CreatedAtTransformation implements ASTTransformation {

    @Override
    void visit(ASTNode[] astNodes, SourceUnit sourceUnit) {

        println "$sourceUnit.AST.mainClassName"
        // Only the first class in the source unit is inspected, so other classes in the same file
        // stay unchanged.
        def clazz = sourceUnit.AST.classes[0]
        // An empty annotation list is falsy in Groovy, so unmarked classes are skipped.
        // The run for a marked later class leaves the first class alone, so it is annotated once.
        if (clazz.getAnnotations(new ClassNode(Indicator)) && astNodes[1] == clazz) {
            // every public method of an @Indicator class gets an Allure @Step listing its parameters
            clazz.methods.each {
                if (it.public) {
                    def params = it.getParameters()
                    if (params)
                        // Parameters a and b give ["a : {a}", "b : {b}"], whose placeholders
                        // Allure fills with argument values.
                        params = params.collect { p -> "$p.name : {$p.name}" }
                    AnnotationNode annot = new AnnotationNode(new ClassNode(Step))
                    annot.addMember("value", new ConstantExpression("my step with params: " + params))
                    it.addAnnotation(annot)
                }
            }
        }
    }
}
