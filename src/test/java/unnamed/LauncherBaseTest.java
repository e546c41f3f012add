/*
 * Checks LauncherBase.launch through a subclass that records what each hook receives.
 * createApplication supplies the application, runApplication is handed the display, and onExit
 * gets the resulting status. Because launch is expected to install the application as the global
 * EventBus, the test saves the instance and puts it back after each test.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class LauncherBaseTest {

    /**
     * Captured when the test instance is built, which JUnit does before each test, so it holds the
     * bus as it was before launch ran.
     */
    private final EventBus previous = EventBus.getInstance();

    @AfterEach
    void restoreDisplay() {
        EventBus.setInstance(previous);
    }

    /**
     * A null result makes runApplication throw, which drives launch's failure path; otherwise it
     * returns the given status.
     */
    static class RecordingLauncher extends LauncherBase {
        final AppContext3 application = new ServerApp();
        EventBus display;
        ExitStatus exit;
        final ExitStatus result;

        RecordingLauncher(ExitStatus result) {
            this.result = result;
        }

        @Override
        protected AppContext3 createApplication(String[] args) {
            return application;
        }

        @Override
        protected ExitStatus runApplication(EventBus display, String[] args) {
            this.display = display;
            if (result == null) {
                throw new IllegalStateException("run failed");
            }
            return result;
        }

        @Override
        protected void onExit(ExitStatus exitStatus) {
            exit = exitStatus;
        }
    }

    @Test
    void launchRunsTheCreatedApplicationAsTheDisplay() {
        RecordingLauncher launcher = new RecordingLauncher(ExitStatus.NO_PROJECT);

        LauncherBase.launch(launcher, null);

        assertSame(launcher.application, launcher.display);
        // The application also becomes the EventBus singleton, which is why restoreDisplay has to
        // reset it.
        assertSame(launcher.application, EventBus.getInstance());
        assertEquals(ExitStatus.NO_PROJECT, launcher.exit);
    }

    @Test
    void aFailingRunEndsAsFailed() {
        RecordingLauncher launcher = new RecordingLauncher(null);

        LauncherBase.launch(launcher, new String[0]);

        // The exception from runApplication does not escape launch. It is turned into FAILED and
        // passed to onExit.
        assertEquals(ExitStatus.FAILED, launcher.exit);
    }
}
