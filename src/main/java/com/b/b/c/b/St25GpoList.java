/*
 * Holds a config-register interface that also keeps a list of GPO states. St25Generic unregisters
 * the plain St25ReadCommand version and registers this one on its wrapper in its place.
 */
package com.b.b.c.b;

import com.lannenex.iso15693.MappingCommandsAdapter;
import com.lannenex.tag.TagFeature;

import java.util.ArrayList;
import java.util.List;

public class St25GpoList extends St25ReadCommand implements TagFeature
{
    protected List<GpoState> gpoStates = new ArrayList<>();

    public St25GpoList(MappingCommandsAdapter adapter)
    {
        super(adapter);

        // List order follows insertion, so GPO_NOT_USED is index 0 and GPO_FIELD_DETECT is index
        // 7.
        gpoStates.add(GpoState.GPO_NOT_USED);
        gpoStates.add(GpoState.GPO_SESSION_OPENED);
        gpoStates.add(GpoState.GPO_WIP);
        gpoStates.add(GpoState.GPO_MIP);
        gpoStates.add(GpoState.GPO_INTERRUPT);
        gpoStates.add(GpoState.GPO_STATE_CONTROL);
        gpoStates.add(GpoState.GPO_RF_BUSY);
        gpoStates.add(GpoState.GPO_FIELD_DETECT);
    }
}
