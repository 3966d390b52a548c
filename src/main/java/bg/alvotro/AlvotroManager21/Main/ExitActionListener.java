/*
 * Ends the whole program with exit status zero as soon as the action fires, with no prompt or save
 * step.
 */
package bg.alvotro.AlvotroManager21.Main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExitActionListener implements ActionListener
{

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        System.exit(0);
    }
}
