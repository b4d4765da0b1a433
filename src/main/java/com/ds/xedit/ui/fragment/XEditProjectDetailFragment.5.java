package com.ds.xedit.ui.fragment;

import android.app.Activity;
import androidx.fragment.app.Fragment;
import com.ds.xedit.api.XEditITimeLineObserver;
import com.ds.xedit.api.XEditITrackItem;
import com.ds.xedit.entity.XEditClipSource;
import com.ds.xedit.entity.XEditEffectSource;
import com.ds.xedit.entity.XEditEmptySource;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.entity.XEditProject;
import com.ds.xedit.ui.dialog.XEditBaseResultDialog;
import com.ds.xedit.utils.XEditActionManager;
import com.ds.xedit.utils.XEditProjectTrackMuteManager;
import com.ds.xedit.widget.XEditTimeLineView;
import com.github.ikidou.fragmentBackHandler.FragmentBackHandler;
import java.util.ArrayList;
import java.util.List;

public class XEditProjectDetailFragment extends Fragment implements FragmentBackHandler, XEditITimeLineObserver {
    private Activity activity;
    private XEditProject currentProject;
    private XEditTimeLineView timeLineView;

    private void showErrorAlertDialog(String msg) {
        XEditBaseResultDialog.showError(getContext(), msg, new XEditBaseResultDialog.OnItemClickListener() {
            @Override
            public void onCloseClick() {
                // The engine and managers are singletons that outlive this activity, so their
                // state is reset before it finishes.
                currentProject=null;
                XEditEngine.getInstance().releaseAllObservers();
                XEditActionManager.getInstance().clear();
                XEditProjectTrackMuteManager.getInstance().clear();
                activity.finish();
            }
        });
    }

    private void updateAllTracks()
    {
        // Cleared first so tracks the engine no longer reports don't stay on screen.
        timeLineView.clearAllTracksUI();
        List<Long> allTrack=XEditEngine.getInstance().getAllTrackIds();
        for(Long trackId : allTrack)
        {
            List<XEditClipSource> _clipSourceList=XEditEngine.getInstance().getTrackClips(trackId);
            // A null clip list is treated as no clips, so the track is still drawn, just empty.
            if(_clipSourceList==null)
            {
                _clipSourceList=new ArrayList<>();
            }
            // Each clip is preceded by an empty item filling the gap since the previous item
            List<XEditITrackItem> _itemList=new ArrayList<>();
            for(int idx=0;idx<_clipSourceList.size();idx++)
            {
                XEditClipSource _source=_clipSourceList.get(idx);
                XEditEmptySource _empty;
                if(idx==0)
                {
                    // The first empty item runs from 0 up to the first item; a clip starting at 0
                    // gets a zero-length empty item.
                    _empty=new XEditEmptySource(0,_source.getOffsetOnTrack());
                }else{
                    XEditITrackItem _lastItem=_itemList.get(_itemList.size()-1);
                    // Measured from the previous clip, not the previous empty item, because the
                    // clip was added last; a clip at 100 lasting 50 followed by one at 200 gives
                    // an empty item at 150 lasting 50.
                    _empty=new XEditEmptySource(_lastItem.getOffsetOnTrack()+_lastItem.getDuration(),_source.getOffsetOnTrack()-_lastItem.getOffsetOnTrack()-_lastItem.getDuration());
                }
                _itemList.add(_empty);
                _itemList.add(_source);
            }
            timeLineView.updateTrackUI(trackId,_itemList,true);
        }
    }

    public void updateMainTrackAllLayers()
    {
        timeLineView.clearMainTrackAllLayersUI();
        long mainTrackId=XEditEngine.getInstance().getMainTrackId();
        List<Long> mainTrackLayerId=XEditEngine.getInstance().getMainTrackLayerIds();
        for(Long layerId :mainTrackLayerId )
        {
            // The layer view must exist before its items are pushed to it.
            timeLineView.addATrackLayerView(mainTrackId,layerId);
            List<XEditEffectSource> effectSourceList=XEditEngine.getInstance().getMainTrackLayerEffects(layerId);
            if(effectSourceList==null)
            {
                effectSourceList=new ArrayList<>();
            }
            // Each effect is preceded by an empty item filling the gap since the previous item
            List<XEditITrackItem> _itemList=new ArrayList<>();
            for(int idx=0;idx<effectSourceList.size();idx++)
            {
                XEditEffectSource _source=effectSourceList.get(idx);
                XEditEmptySource _empty;
                if(idx==0)
                {

                    _empty=new XEditEmptySource(0,_source.getOffsetOnTrack());
                }else{
                    XEditITrackItem _lastItem=_itemList.get(_itemList.size()-1);
                    // Same gap rule as the clip tracks: the previous effect ends at its offset
                    // plus its duration, and the empty item runs from there to this effect's
                    // offset.
                    _empty=new XEditEmptySource(_lastItem.getOffsetOnTrack()+_lastItem.getDuration(),_source.getOffsetOnTrack()-_lastItem.getOffsetOnTrack()-_lastItem.getDuration());
                }
                _itemList.add(_empty);
                _itemList.add(_source);
            }
            timeLineView.updateMainTrackLayerUI(layerId,_itemList,true);

        }
    }

}
