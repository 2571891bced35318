/*
 * Shows a pull-to-refresh list of experts that can be filtered by a two-level species list or by a
 * mastery list, and reordered by distance from the app's stored location. Each fetch runs in its
 * own AsyncTask: work happens in doInBackground, and the fragment's lists are updated in
 * onPostExecute, where each task also dismisses the shared progress dialog. ExpertOperationTask
 * reads the current species or mastery filter, replaces the expert list, and records each expert's
 * distance into a sorted index. SmartSortedTask later uses that index to rearrange the list. The
 * species and mastery lists are fetched only when their panel is first opened, and the button
 * handlers close the other panel before opening theirs.
 */
package com.syronix.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.syronix.adapters.ExpertAdapter;
import com.syronix.adapters.SimpleMasteryAdapter;
import com.syronix.adapters.SimpleSpeciesAdapter;
import com.syronix.fragment.share.BaseFragment;
import com.syronix.library.utils.DateHelper;
import com.syronix.logics.ExpertLogic;
import com.syronix.logics.JMasteryLogic;
import com.syronix.logics.SpeciesLogic;
import com.syronix.models.Expert;
import com.syronix.models.Mastery;
import com.syronix.models.Species;
import com.syronix.nongcaibao.BaseFragmentActivity;
import com.syronix.nongcaibao.SyronixApplicatoin;
import com.syronix.nongcaibao.DiagnoseRoomActivity;
import com.syronix.nongcaibao.R;
import com.syronix.nongcaibao.SearchActivity;
import com.syronix.views.ListViewWithNoItemClick;
import com.syronix.views.XListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Registers itself as the selection listener for the species and mastery adapters, and as the
 * empty-area listener for all three drop-down lists, so every filter choice comes back through
 * selected, selectMastery or onNoItemClicked.
 */
public class ExpertList extends BaseFragment implements SimpleSpeciesAdapter.OnItemSelectionlistener, ListViewWithNoItemClick.OnNoItemClickListener, SimpleMasteryAdapter.OnMasterySelectionListener {

    /**
     * Backing list handed to expertAdapter; the tasks clear and refill this same instance rather
     * than replacing it, so the adapter keeps seeing the current data.
     */
    private ArrayList<Expert> experts = null;
    private ExpertAdapter expertAdapter;
    private XListView listView;
    /**
     * Stamped by onLoaded after each load and shown as the list's last refresh time.
     */
    private Date lastRefreshTime;

    /**
     * Shared by all four tasks: each onPreExecute replaces it with a new dialog, and each
     * onPostExecute dismisses whichever dialog is current.
     */
    private ProgressDialog progressDialog;
    private Button smart_sort_button;
    private Button species_button;
    private Button mastery_button;

    private ListViewWithNoItemClick speciesList1;
    private ListViewWithNoItemClick speciesList2;
    private ListViewWithNoItemClick masteryList;

    private SimpleSpeciesAdapter species1Adapter;
    private SimpleMasteryAdapter masteryAdapter;
    /**
     * Empty until the matching panel is first opened; a size of zero triggers a fetch, so a failed
     * fetch is retried the next time the panel opens.
     */
    private ArrayList<Species> specieses = null;
    private ArrayList<Mastery> masteries = null;
    /**
     * selected and selectMastery each clear the other field, so at most one of these filters is
     * set when ExpertOperationTask reads them.
     */
    private Species selectedSpecies;
    private Mastery selectedMastery;
    private LinearLayout species_panel;
    private LinearLayout mastery_panel;
    /**
     * Distances in meters, sorted ascending, one per expert from the last load that had a
     * location; SmartSortedTask turns each expert's distance into a rank by looking it up here.
     */
    private List<Float> distanceIndex = new ArrayList<>();

    private TextView mTitleTextView;
    private ImageButton mBtnBack;
    private ImageButton mBtnSearch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        lastRefreshTime = new Date();

        View view = inflater.inflate(R.layout.fragment_experts, container, false);

        species_panel = (LinearLayout)view.findViewById(R.id.species_panel);
        mastery_panel = (LinearLayout)view.findViewById(R.id.mastery_panel);
        speciesList1 = (ListViewWithNoItemClick)view.findViewById(R.id.species_list1);
        speciesList2 = (ListViewWithNoItemClick)view.findViewById(R.id.species_list2);
        masteryList = (ListViewWithNoItemClick)view.findViewById(R.id.mastert_list);
        // A tap on a list's blank area reaches onNoItemClicked, which closes the open panel.
        speciesList1.setOnNoItemClickListener(this);
        speciesList2.setOnNoItemClickListener(this);
        masteryList.setOnNoItemClickListener(this);

        mTitleTextView = (TextView)view.findViewById(R.id.title_name);
        mTitleTextView.setText(getResources().getString(R.string.grid_experts));
        mBtnBack = (ImageButton) view.findViewById(R.id.imgbtn_back);
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // This id comes from the shared UI module's resources, not from this app's R.
        mBtnSearch = (ImageButton) view.findViewById(com.syronix.uishare.R.id.imgbtn_search);
        mBtnSearch.setVisibility(View.VISIBLE);
        mBtnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                getActivity().startActivity(intent);
            }
        });

        // The adapters wrap these lists, which start empty and are filled in place later by the
        // species and mastery tasks.
        specieses = new ArrayList<>();
        species1Adapter = new SimpleSpeciesAdapter(this.getActivity(), specieses);
        species1Adapter.setOnItemSelectionlistener(this);
        speciesList1.setAdapter(species1Adapter);

        masteries = new ArrayList<>();
        masteryAdapter =  new SimpleMasteryAdapter(this.getActivity(), masteries);
        masteryAdapter.setOnMasterySelectionListener(this);
        masteryList.setAdapter(masteryAdapter);

        experts = new ArrayList<Expert>();
        expertAdapter = new ExpertAdapter(getActivity(), experts, getResources());
        listView = (XListView)view.findViewById(R.id.expert_list);
        // Only pull-to-refresh is enabled; the whole list comes back from each fetch, so nothing
        // is paged in on scroll.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setAdapter(expertAdapter);

        // Tapping an expert opens the diagnose room and passes the expert's id and name as the
        // "id" and "name" extras.
        expertAdapter.setOnExpertAdapterListener(new ExpertAdapter.OnExpertAdapterListener() {
            @Override
            public void ExpertClicked(Expert expert) {
                Intent intent = new Intent(getActivity(), DiagnoseRoomActivity.class);
                intent.putExtra("id", expert.getId());
                intent.putExtra("name", expert.getName());
                getActivity().startActivity(intent);
            }
        });

        // Initial load with no filter set, so ExpertOperationTask falls through to the unfiltered
        // getExperts call.
        ExpertOperationTask task = new ExpertOperationTask();
        task.execute();

        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // A pull reloads using whichever species or mastery filter is currently selected.
                ExpertOperationTask task = new ExpertOperationTask();
                task.execute();
            }

            @Override
            public void onLoadMore() {

            }
        });

        mastery_button = (Button)view.findViewById(R.id.mastery_button);
        mastery_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening mastery first closes the species panel, so the two drop-downs never show
                // together through these buttons.
                if(species_panel.getVisibility() == View.VISIBLE){
                    resetSpeciesListView();
                }
                // A second tap on an open mastery button closes its panel; otherwise the button is
                // highlighted and the panel shown.
                if(mastery_panel.getVisibility() == View.VISIBLE){
                    resetMasteryListView();
                }else {
                    int color = getResources().getColor(com.syronix.uishare.R.color.menu_button_selection_color);
                    mastery_button.setTextColor(color);
                    mastery_panel.setVisibility(View.VISIBLE);
                    // resetMasteryListView detaches this adapter when the panel closes, so it
                    // has to be attached again on reopen, whether or not the list is fetched.
                    masteryList.setAdapter(masteryAdapter);
                    if(masteries.size() == 0){
                        MasteryOperationTask task = new MasteryOperationTask();
                        task.execute("");
                    }
                }
            }
        });
        species_button = (Button)view.findViewById(R.id.species_button);
        species_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the mastery button: it closes the mastery panel, then toggles the
                // species panel. The first species list keeps its adapter when the panel closes,
                // so it needs no reattaching.
                if(mastery_panel.getVisibility() == View.VISIBLE){
                    resetMasteryListView();
                }
                if(species_panel.getVisibility() == View.VISIBLE){
                    resetSpeciesListView();
                }else {
                    int color = getResources().getColor(com.syronix.uishare.R.color.menu_button_selection_color);
                    species_button.setTextColor(color);
                    species_panel.setVisibility(View.VISIBLE);
                    if(specieses.size() == 0){
                        SpeciesOperationTask task = new SpeciesOperationTask();
                        task.execute("");
                    }
                }
            }
        });
        smart_sort_button = (Button)view.findViewById(R.id.smart_sort_button);
        smart_sort_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both panels are closed before reordering, so the sorted list is not hidden
                // behind an open drop-down.
                if(species_panel.getVisibility() == View.VISIBLE){
                    resetSpeciesListView();
                }
                if(mastery_panel.getVisibility() == View.VISIBLE){
                    resetMasteryListView();
                }
                SmartSortedTask task = new SmartSortedTask();
                task.execute();
            }
        });
        // The panel's own click area acts as a backdrop: a tap outside the list closes it.
        species_panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetSpeciesListView();
            }
        });
        mastery_panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetMasteryListView();
            }
        });

        return view;
    }

    /**
     * Builds a PopupMenu anchored at the given view from R.menu.main and shows it at once.
     */
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this.getActivity(), v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.main, popup.getMenu());
        popup.show();
    }

    /**
     * Loads the experts for the current filter, swaps them into the list, and then, when a
     * location fix exists, measures each expert's distance and rebuilds distanceIndex for
     * SmartSortedTask.
     */
    private class ExpertOperationTask extends AsyncTask<Void, Void, List<Expert>> {

        @Override
        protected List<Expert> doInBackground(Void... params) {

            if (isCancelled()) {
                return null;
            }
            List<Expert> experts = null;
            try {
                ExpertLogic logic = new ExpertLogic();
                // The selected item's name is passed to the by-id lookups. Species is checked
                // first, though selected and selectMastery leave at most one filter set.
                if(selectedSpecies != null){
                    experts = logic.getExpertsBySpeciesId(selectedSpecies.getName());
                }else if(selectedMastery != null){
                    experts = logic.getExpertsByMasteryId(selectedMastery.getName());
                }else{
                    experts = logic.getExperts();
                }
            } catch (Exception e) {
                // On failure experts stays null, so onPostExecute leaves the current list
                // untouched.
                showErrorMessage(getResources().getString(com.syronix.uishare.R.string.fail_fetch_expert), e);
            }

            return experts;
        }

        @Override
        protected void onPostExecute(List<Expert> result) {

            // A null result keeps the previous experts on screen, while the refresh state and
            // dialog below are still reset.
            if (result != null) {
                ExpertList.this.experts.clear();
                ExpertList.this.experts.addAll(result);
                expertAdapter.notifyDataSetChanged();

            }

            // Stops the pull-to-refresh animation and stamps the refresh time whether or not the
            // load succeeded.
            onLoaded();
            if(progressDialog != null){
                progressDialog.dismiss();
            }

            // With no location fix no distances are measured, and the list keeps the server's order.
            if (SyronixApplicatoin.location != null) {
                double startLat =  SyronixApplicatoin.location.getLatitude();
                double startLng =  SyronixApplicatoin.location.getLongitude();
                int len = ExpertList.this.experts.size();
                float[] results = new float[1];
                distanceIndex.clear();
                for(int i = 0; i < len; i++){
                    double endLat = ExpertList.this.experts.get(i).getLat();
                    double endLng = ExpertList.this.experts.get(i).getLng();
                    // Location.distanceBetween writes the distance in meters into results[0]; the
                    // one-element array is reused for every expert.
                    Location.distanceBetween(startLat, startLng, endLat, endLng, results);
                    distanceIndex.add(results[0]);
                    ExpertList.this.experts.get(i).setDistance(results[0]);
                }
                // The sorted copy becomes the rank table: the expert whose distance sits at
                // position k belongs at position k of the sorted list.
                Collections.sort(distanceIndex);
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(ExpertList.this.getActivity());
            progressDialog.setMessage("获取专家数据");
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected void onCancelled() {

            // reset the refresh state of the list
            onLoaded();
        }
    }

    /**
     * Reorders the current experts by the distances the last load recorded. For example, distances
     * 300, 100, 300 give distanceIndex [100, 300, 300]; expert 0 goes to slot 1, expert 1 to slot
     * 0, and expert 2 finds slot 1 taken and moves to slot 2, so ties keep their original order.
     */
    private class SmartSortedTask extends AsyncTask<Void, Void, List<Expert>>{

        @Override
        protected List<Expert> doInBackground(Void... voids) {
            List<Expert> sortedExperts = null;
            try {
                // Prefilling with nulls gives a list of the final size, so any rank can be
                // addressed, and an empty slot marks a free position for the loop below.
                sortedExperts = new ArrayList<Expert>(ExpertList.this.experts.size());
                for(int n = 0; n < ExpertList.this.experts.size(); n++){
                    sortedExperts.add(null);
                }
                // put each expert at the rank of its distance, shifting past slots taken by equal distances
                for(int i = 0; i < ExpertList.this.experts.size(); i++){
                    // indexOf finds the first slot for this distance. If a distance is not in the
                    // index (no location when the list loaded), it returns -1, get throws, and the
                    // catch leaves the list unchanged.
                    int index = ExpertList.this.distanceIndex.indexOf(ExpertList.this.experts.get(i).getDistance());
                    while(null != sortedExperts.get(index)){
                        index++;
                    }
                    // Removing the null and inserting at the same index replaces the slot in
                    // place, so the list keeps its size and later ranks are not shifted.
                    sortedExperts.remove(index);
                    sortedExperts.add(index, ExpertList.this.experts.get(i));
                }
            } catch (Exception e) {
                showErrorMessage(getResources().getString(R.string.fail_fetch_order), e);
                sortedExperts = null;
            }

            return sortedExperts;
        }

        @Override
        protected void onPostExecute(List<Expert> result) {
            if (result != null) {
                ExpertList.this.experts.clear();
                ExpertList.this.experts.addAll(result);
                expertAdapter.notifyDataSetChanged();

            }

            onLoaded();
            if(progressDialog != null){
                progressDialog.dismiss();
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(ExpertList.this.getActivity());
            progressDialog.setMessage(getResources().getString(R.string.fetching_order));
            progressDialog.show();
            super.onPreExecute();
        }
    }

    /**
     * Shared by the expert tasks and onCancelled to end both list animations and show the current
     * time as "yyyy-MM-dd HH:mm:ss".
     */
    private void onLoaded() {
        listView.stopRefresh();
        listView.stopLoadMore();
        lastRefreshTime = new Date();
        String strLatestTime = DateHelper.toDateString(lastRefreshTime, "yyyy-MM-dd HH:mm:ss");
        listView.setRefreshTime(strLatestTime);
    }

    @Override
    public void selected(Species species) {
        // A species choice that reloads replaces any mastery filter.
        if(species.getName().equals(getResources().getString(R.string.all_experts))){
            selectedMastery = null;
            selectedSpecies = null;
            resetSpeciesListView();
            filterExpert();

        }else{
            // A species with children only fills the second list and does not reload. That adapter
            // reports back to this method, so a child is handled the same way, and only a species
            // without children becomes the filter.
            List<Species> children = species.getChildren();
            if(children != null && children.size() >0){
                SimpleSpeciesAdapter adapter = new SimpleSpeciesAdapter(getActivity(), children);
                adapter.setIsSecondList(true);
                adapter.setOnItemSelectionlistener(this);
                speciesList2.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }else{
                selectedMastery = null;
                selectedSpecies = species;
                resetSpeciesListView();
                filterExpert();
            }
        }
    }

    /**
     * Any mastery choice drops the species filter. The all-experts entry clears the mastery filter
     * too, so the reload is unfiltered.
     */
    @Override
    public void selectMastery(Mastery mastery) {
        selectedSpecies = null;
        if(mastery.getName().equals(getResources().getString(R.string.all_experts))){
            selectedMastery = null;
        }else {
            selectedMastery = mastery;
        }
        resetMasteryListView();
        filterExpert();
    }

    /**
     * Returns false when back was used to close an open panel, species first, and true when no
     * panel was open and back may proceed normally.
     */
    public Boolean doBack(){
        Boolean b;
        if(species_panel.getVisibility() == View.VISIBLE){
            resetSpeciesListView();
            b = false;
        }else if(mastery_panel.getVisibility() == View.VISIBLE){
            resetMasteryListView();
            b = false;
        }else{
            b = true;
        }
        return b;
    }

    /**
     * Restores the button colour, hides the panel, detaches the second-level list and clears the
     * first list's highlight, so the next opening starts at the top level.
     */
    private void resetSpeciesListView() {
        int color = getResources().getColor(com.syronix.uishare.R.color.menu_button_color);
        species_button.setTextColor(color);
        species_panel.setVisibility(View.GONE);
        speciesList2.setAdapter(null);
        species1Adapter.setSelectedSpecies(null);
        species1Adapter.notifyDataSetChanged();
    }
    /**
     * Clears the mastery highlight and detaches the adapter; the mastery button reattaches it when
     * the panel is next opened.
     */
    private void resetMasteryListView() {
        int color = getResources().getColor(com.syronix.uishare.R.color.menu_button_color);
        mastery_button.setTextColor(color);
        mastery_panel.setVisibility(View.GONE);
        masteryList.setAdapter(null);
        masteryAdapter.setSelectedMastery(null);
        masteryAdapter.notifyDataSetChanged();
    }



    /**
     * Starts a fresh load that picks up the filter fields just set by the caller.
     */
    private void filterExpert() {
        ExpertOperationTask task = new ExpertOperationTask();
        task.execute();
    }

    @Override
    public void onNoItemClicked() {
        // the empty area of whichever list is open closes that list's panel
        if(mastery_panel.getVisibility() == View.VISIBLE){
            resetMasteryListView();
        }else{
            resetSpeciesListView();
        }
    }

    /**
     * Fetches the species tree once for the first list and puts a synthetic all-experts entry at
     * the top before the fetched items.
     */
    class SpeciesOperationTask extends AsyncTask<String, android.R.integer, List<Species>>{

        @Override
        protected List<Species> doInBackground(String... params) {
            List<Species> species = null;
            try {
                SpeciesLogic logic = new SpeciesLogic();
                species = logic.getSpecies();

            } catch (Exception e) {
                showErrorMessage(getResources().getString(com.syronix.uishare.R.string.fail_fetch_species), e);
            }

            return species;
        }

        @Override
        protected void onPostExecute(List<Species> species) {
            super.onPostExecute(species);
            // A null result leaves specieses empty, so the species button fetches again on its
            // next opening.
            if(species != null){
                specieses.clear();
                Species all = new Species();
                all.setName(ExpertList.this.getResources().getString(R.string.all_experts));
                specieses.add(all);
                specieses.addAll(species);
            }
            progressDialog.dismiss();
            species1Adapter.notifyDataSetChanged();
        }

        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(ExpertList.this.getActivity());
            progressDialog.setMessage(getResources().getString(com.syronix.uishare.R.string.fetching_species));
            progressDialog.show();
            super.onPreExecute();
        }
    }

    /**
     * Same pattern as the species task: the mastery list is fetched once, with an all-experts
     * entry first, which selectMastery recognises by name.
     */
    class MasteryOperationTask extends AsyncTask<String, android.R.integer, List<Mastery>>{

        @Override
        protected List<Mastery> doInBackground(String... params) {
            List<Mastery> result = null;
            try {
                JMasteryLogic logic = new JMasteryLogic();
                result = logic.getMasteryList();

            } catch (Exception e) {
                showErrorMessage(getResources().getString(R.string.fail_fetch_mastery), e);
            }

            return result;
        }

        @Override
        protected void onPostExecute(List<Mastery> mastery) {
            super.onPostExecute(mastery);
            if(mastery != null){
                masteries.clear();
                Mastery all = new Mastery();
                all.setName(ExpertList.this.getResources().getString(R.string.all_experts));
                masteries.add(all);
                masteries.addAll(mastery);
            }
            progressDialog.dismiss();
            masteryAdapter.notifyDataSetChanged();
        }

        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(ExpertList.this.getActivity());
            progressDialog.setMessage(getResources().getString(R.string.fetching_mastery));
            progressDialog.show();
            super.onPreExecute();
        }
    }

    /**
     * Registers the host activity as its own back-press listener, taking the place of this
     * fragment's doBack handling. The host must be a BaseFragmentActivity that also implements
     * OnBackPressedListener, or the casts throw ClassCastException.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        BaseFragmentActivity.OnBackPressedListener listener = (BaseFragmentActivity.OnBackPressedListener)getActivity();
        BaseFragmentActivity activity = (BaseFragmentActivity)(getActivity());
        activity.setOnBackPressedListener(listener);
    }
}
