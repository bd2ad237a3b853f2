package meta

import io.qameta.allure.Step
import org.junit.Test

class CreatedAtTransformationTest {

    private static String step(Class c, String name) {
        c.getDeclaredMethods().find { it.name == name }.getAnnotation(Step)?.value()
    }

    @Test
    void markedClassGetsStepOnPublicMethodsAndPrintsItsName() {
        def out = new ByteArrayOutputStream()
        def old = System.out
        System.setOut(new PrintStream(out, true))
        Class c
        try {
            c = new GroovyClassLoader().parseClass('''
                @meta.Indicator
                class Calc {
                    int add(int a, int b) { a + b }
                    void reset() {}
                }
            ''')
        } finally {
            System.setOut(old)
        }
        assert step(c, 'add') == 'my step with params: [a : {a}, b : {b}]'
        assert step(c, 'reset') == 'my step with params: []'
        assert out.toString().readLines().contains('Calc')
    }

    @Test
    void privateMethodsOtherClassesAndUnmarkedClassesStayUntouched() {
        def loader = new GroovyClassLoader()
        loader.parseClass('''
            @meta.Indicator
            class Marked {
                private void hidden() {}
            }
            class Second {
                void other() {}
            }
        ''')
        assert step(loader.loadClass('Marked'), 'hidden') == null
        assert step(loader.loadClass('Second'), 'other') == null
        loader.parseClass('''
            class Plain {
                void plain() {}
            }
            @meta.Indicator
            class Late {
                void late() {}
            }
        ''')
        assert step(loader.loadClass('Plain'), 'plain') == null
        assert step(loader.loadClass('Late'), 'late') == null
    }
}
