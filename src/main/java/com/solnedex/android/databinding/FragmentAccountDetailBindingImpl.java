/*
 * Binds an account-details model to the account screen's views. It sets button labels, texts and
 * visibilities from three facts: whether the user is logged in, whether they are a TV-provider
 * user, and whether a subscription is active. setModel and invalidateAll mark bits in mDirtyFlags
 * under a lock and request a rebind. executeBindings later takes and clears those bits, calls only
 * the model getters the current branches need, and pushes the results to the views. The
 * constructor maps the inflated layout into an array of views, hands them to the superclass and
 * schedules the first full bind.
 */
package com.solnedex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.solnedex.android.R;

public class FragmentAccountDetailBindingImpl extends FragmentAccountDetailBinding  {

    /**
     * Null, so mapBindings handles no include entries; the view at index 10 is instead wrapped
     * with LayoutProgressIndicatorBinding.bind in the constructor.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that carry an ID but no binding expression, placed in slots 10 to 12 of the array
        // that mapBindings fills; slots 0 to 9 hold the views whose values executeBindings sets.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.loadingview, 10);
        sViewsWithIds.put(R.id.textContainer, 11);
        sViewsWithIds.put(R.id.title, 12);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * The 13 passed to mapBindings is the size of the view array, covering indices 0 to 12 used by
     * the private constructor.
     */
    public FragmentAccountDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    /**
     * Passes 0 as the local field count because no observable fields are watched, which is why
     * onFieldChange returns false. If slot 10 is empty, the progress indicator binding is null.
     */
    private FragmentAccountDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[8]
            , (androidx.appcompat.widget.AppCompatButton) bindings[9]
            , (androidx.appcompat.widget.AppCompatButton) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (bindings[10] != null) ? com.solnedex.android.databinding.LayoutProgressIndicatorBinding.bind((android.view.View) bindings[10]) : null
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[6]
            );
        // Clears the tags on each captured view once the array has been built from them.
        this.buttonCancelSubscription.setTag(null);
        this.buttonDeleteAccount.setTag(null);
        this.buttonLogOut.setTag(null);
        this.emailTitle.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nameTitle.setTag(null);
        this.subscriptionDetailTitle.setTag(null);
        this.tvEmail.setTag(null);
        this.tvName.setTag(null);
        this.tvSubscriptionDetail.setTag(null);
        // setRootTag ties this binding to the root view, and invalidateAll then forces the first
        // executeBindings pass to compute every value.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Overwrites rather than ORs, so a pending 0x1 is replaced by 0x2; both lie inside the 0x3
     * mask that executeBindings tests, so a full bind still happens.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * The lock keeps this read consistent with the writes in setModel, invalidateAll and
     * executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 4 is accepted and routed to setModel; any other id returns false so the
     * caller knows this layout has no such variable.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (4 == variableId) {
            setModel((com.solnedex.android.tv.ui.accountDetails.model.AccountDetailsModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.solnedex.android.tv.ui.accountDetails.model.AccountDetailsModel Model) {
        // The field is assigned before the dirty bit is set, so a pass that sees 0x1 reads the new
        // model; notifyPropertyChanged uses the same id 4 that setVariable accepts.
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    /**
     * Always false: the layout observes no fields, so nothing arriving here triggers a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the pending bits under the lock, so a change arriving during this pass
        // sets fresh bits and a later pass handles it.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.solnedex.android.tv.ui.accountDetails.model.AccountDetailsModel model = mModel;
        java.lang.Boolean modelIsUserLogin = null;
        java.lang.String model2FullName = null;
        java.lang.String tvSubscriptionDetailText = null;
        boolean modelTvuser = false;
        java.lang.String buttonLogOutText = null;
        int modelUserLoginViewVISIBLEViewGONE = 0;
        java.lang.String modelGetSubscriptionDetail = null;
        boolean notModelTvuser = false;
        java.lang.String buttonCancelSubscriptionText = null;
        java.lang.String model2Email = null;
        java.lang.Boolean modelSubscriptionStatus = null;
        boolean safeUnboxModelSubscriptionStatus = false;
        boolean safeUnboxModelIsUserLogin = false;
        java.lang.String subscriptionDetailTitleText = null;
        int buttonDeleteAccountVisibility = 0;
        int emailNotEmptyVisibility = 0;
        int emailVisibility = 0;
        boolean emailNotEmpty = true;
        boolean showDeleteAccount = false;
        java.lang.String modelTvuserId = null;
        java.lang.String tvNameText = null;

        // 0x3 means the model changed or everything was invalidated, and only then are values
        // recomputed or views touched. With a null model every read keeps its default: flags false
        // and strings null.
        if ((dirtyFlags & 0x3L) != 0) {

                if (model != null) {
                    // read model.tvuser
                    modelTvuser = model.isTvuser();
                    // read model.subscriptionStatus
                    modelSubscriptionStatus = model.getSubscriptionStatus();
                    // read model.emailID
                    model2Email = model.getEmailID();
                    // read model.userLogin
                    modelIsUserLogin = model.isUserLogin();
                }

                // The branch bits set here and below record which side of each condition applies;
                // later blocks test 0x40, 0x180, 0x200 and 0x8000 so that a getter is called only
                // when its value is used.
                if ((dirtyFlags & 0x3L) != 0) {
                    if(modelTvuser) {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x1000L;
                    }
                }

                // read !model.tvuser
                notModelTvuser = !modelTvuser;
                // read model.tvuser ? @string/tveUser_id : @string/subscription_details
                subscriptionDetailTitleText = modelTvuser ? subscriptionDetailTitle.getResources().getString(R.string.tveUser_id) : subscriptionDetailTitle.getResources().getString(R.string.subscription_details);
                // read androidx.databinding.ViewDataBinding.safeUnbox(model.subscriptionStatus)
                safeUnboxModelSubscriptionStatus = ViewDataBinding.safeUnbox(modelSubscriptionStatus);
                // read androidx.databinding.ViewDataBinding.safeUnbox(model.userLogin)
                safeUnboxModelIsUserLogin = ViewDataBinding.safeUnbox(modelIsUserLogin);

                if((dirtyFlags & 0x3L) != 0) {
                    if(notModelTvuser) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(safeUnboxModelSubscriptionStatus) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
                // 0x8000 is set only for a logged-in user, the one case where the email emptiness
                // check below is needed.
                if((dirtyFlags & 0x3L) != 0) {
                    if(safeUnboxModelIsUserLogin) {
                            dirtyFlags |= 0x8000L;
                            dirtyFlags |= 0x80000L;
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                            dirtyFlags |= 0x40000L;
                            dirtyFlags |= 0x100000L;
                    }
                }

                // read model.subscriptionStatus ? @string/cancel_subscriptions : @string/subscriptions
                buttonCancelSubscriptionText = safeUnboxModelSubscriptionStatus ? buttonCancelSubscription.getResources().getString(R.string.cancel_subscriptions) : buttonCancelSubscription.getResources().getString(R.string.subscriptions);
                // read model.userLogin ? @string/logout : @string/login
                buttonLogOutText = buttonLogOut.getResources().getString(safeUnboxModelIsUserLogin ? R.string.logout : R.string.login);
                // read model.userLogin ? View.VISIBLE : View.GONE
                modelUserLoginViewVISIBLEViewGONE = ((safeUnboxModelIsUserLogin) ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x8000L) != 0) {
                // read !(model.emailID != null && model.emailID.isEmpty())
                if (model2Email != null ? model2Email.isEmpty() : false) {
                    emailNotEmpty = false;
                }
                if ((dirtyFlags & 0x8000L) != 0) {
                    if(emailNotEmpty) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }
                emailNotEmptyVisibility = ((emailNotEmpty) ? View.VISIBLE : View.GONE);
        }
        // 0x40 is set only for a user who is not a TV-provider user, the only case whose name line
        // uses fullName.
        if ((dirtyFlags & 0x40L) != 0) {
                if (model != null) {
                    // read model.fullName
                    model2FullName = model.getFullName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
                // read !model.tvuser ? model.userLogin : false
                showDeleteAccount = (notModelTvuser) ? safeUnboxModelIsUserLogin : false;
                if ((dirtyFlags & 0x3L) != 0) {
                    if(showDeleteAccount) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }
                buttonDeleteAccountVisibility = ((showDeleteAccount) ? View.VISIBLE : View.GONE);
        }
        // 0x180 combines 0x80 and 0x100, and the branch above always sets one of them, so
        // subscription details are read for either kind of user.
        if ((dirtyFlags & 0x180L) != 0) {
                if (model != null) {
                    // read model.subscriptionDetails
                    modelGetSubscriptionDetail = model.getSubscriptionDetails();
                }
        }
        // 0x200 is set only for TV-provider users, whose detail line shows the TV user id.
        if ((dirtyFlags & 0x200L) != 0) {
                if (model != null) {
                    // read model.tvuserId
                    modelTvuserId = model.getTvuserId();
                }
        }
        // The two text views swap sources by user kind. A TV-provider user sees subscription
        // details on the name line and the TV user id on the detail line; other users see the full
        // name and the subscription details.
        if ((dirtyFlags & 0x3L) != 0) {
                // read model.tvuser ? model.subscriptionDetails : model.fullName
                tvNameText = ((modelTvuser) ? modelGetSubscriptionDetail : model2FullName);
                // read model.tvuser ? model.tvuserId : model.subscriptionDetails
                tvSubscriptionDetailText = ((modelTvuser) ? modelTvuserId : modelGetSubscriptionDetail);
                // read model.userLogin ? emailNotEmptyVisibility : View.GONE
                emailVisibility = ((safeUnboxModelIsUserLogin) ? emailNotEmptyVisibility : View.GONE);
        }
        // Views are written only in the same 0x3 case, so a pass without a model change or
        // invalidation leaves them as they were.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.buttonCancelSubscription, buttonCancelSubscriptionText);
            this.buttonDeleteAccount.setVisibility(buttonDeleteAccountVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.buttonLogOut, buttonLogOutText);
            this.emailTitle.setVisibility(emailVisibility);
            this.nameTitle.setVisibility(modelUserLoginViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subscriptionDetailTitle, subscriptionDetailTitleText);
            this.subscriptionDetailTitle.setVisibility(modelUserLoginViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvEmail, model2Email);
            this.tvEmail.setVisibility(emailVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, tvNameText);
            this.tvName.setVisibility(modelUserLoginViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSubscriptionDetail, tvSubscriptionDetailText);
            this.tvSubscriptionDetail.setVisibility(modelUserLoginViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
