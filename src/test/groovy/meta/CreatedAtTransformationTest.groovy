/*
 * Compiles Groovy source at runtime to check that meta.Indicator gives a marked class's public
 * methods an Allure Step listing their parameters and prints the class name during compilation,
 * while private methods, unmarked classes and later classes in one source stay bare.
 */
package meta

import io.qameta.allure.Step
import org.junit.Test

class CreatedAtTransformationTest {

    private static String step(Class c, String name) {
        // Returns null when the named method has no Step annotation.
        c.declaredMethods.find { it.name == name }.getAnnotation(Step)?.value()
    }

    @Test
    void markedClassGetsStepOnPublicMethodsAndPrintsItsName() {
        def out = new ByteArrayOutputStream()
        def old = System.out
        // Output is captured because the name is printed while parseClass compiles, and the
        // finally block restores the real stream.
        System.out = new PrintStream(out, true)
        Class c
        try {
            c = new GroovyClassLoader().parseClass('''@meta.Indicator
                class Calc {
                    int add(int a, int b) { a + b }
                    void reset() {}
                }''')
        } finally {
            System.out = old
        }
        // Each parameter appears as "name : {name}", comma-joined in brackets, and a method
        // without parameters gets "[]".
        assert step(c, 'add') == 'my step with params: [a : {a}, b : {b}]'
        assert step(c, 'reset') == 'my step with params: []'
        assert out.toString().readLines().contains('Calc')
    }

    @Test
    void privateMethodsSecondClassesAndUnmarkedClassesStayUntouched() {
        def loader = new GroovyClassLoader()
        def c = loader.parseClass('@meta.Indicator class Marked { private void hidden() {} }')
        assert step(c, 'hidden') == null
        loader.parseClass('''class Plain { void plain() {} }
            @meta.Indicator class Late { void late() {} }''')
        assert step(loader.loadClass('Plain'), 'plain') == null
        assert step(loader.loadClass('Late'), 'late') == null
        // Both classes are marked, yet only the first in the source is expected to gain Step.
        loader.parseClass('''@meta.Indicator class First { void first() {} }
            @meta.Indicator class Second { void second() {} }''')
        assert step(loader.loadClass('First'), 'first') == 'my step with params: []'
        assert step(loader.loadClass('Second'), 'second') == null
    }
}
