/*
 * Hosts a single HomeFragment as a child inside the list_fragment container and passes each public
 * call straight through to it. onCreateView inflates the layout and then places the child. Every
 * forwarding method uses the homeFragment reference set there, so they work only after
 * onCreateView has run.
 */
package com.valnetec.digitalcountingwithclick.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.valnetec.digitalcountingwithclick.R;

public class MainHomeFragmaent extends Fragment {

    HomeFragment homeFragment;
    View subview;

    public MainHomeFragmaent() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        subview = inflater.inflate(R.layout.list_fragment, container, false);
        init();
        return subview;
    }

    private void init() {
        fragment1();
    }

    /**
     * Builds a new HomeFragment and swaps it into the container. commit() schedules the
     * transaction, so the child may not be attached yet when this returns, though the field
     * already points at it.
     */
    public void fragment1() {
        homeFragment = new HomeFragment();
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.list_fragment, homeFragment);
        ft.commit();
    }

    public void savedata() {
        homeFragment.savedata();
    }

    public void setdata() {
        homeFragment.setdata();
    }

    public void reset() {
        homeFragment.reset();
    }

    public void resetarray() {
        homeFragment.resetarray();
    }

    public void noanychange(int flage) {
        homeFragment.noanychange(flage);
    }

    public void EditeCounter() {
        homeFragment.EditeCounter();
    }

    public void StasticCounter() {
        homeFragment.StasticCounter();
    }

    public String sharedata() {
        return homeFragment.sharedata();
    }

    public void Deleteselcteditem(int t_id) {
        homeFragment.Deleteselcteditem(t_id);
    }

    public void undodata() {
        homeFragment.undodata();
    }

    public void myOnKeyDown(int keycode) {
        homeFragment.myOnKeyDown(keycode);
    }
}
